/*
 * Shows today's cycle status by inflating a layout whose root is a TextView and filling it from
 * the description that MyApplication holds.
 */
package com.dalribex.anquanqi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalribex.anquanqi.R;
import com.dalribex.anquanqi.base.MyApplication;

/**
 * Shows today's status, as MainActivity and RecordFragment set it in MyApplication.
 */
public class HomeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView root = (TextView) inflater.inflate(R.layout.fragment_home, container, false);
		// The text is read only while the view is being created, so a later change shows only once
		// the view is created again.
		root.setText(MyApplication.getInstance().menstruationDescription);
		return root;
	}
}
