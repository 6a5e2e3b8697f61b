/*
 * Grid adapter that draws one calendar cell per DateModel. The cell text is the model's title and
 * its background comes from the model's state, with rows reused through the ViewTag holder.
 */
package com.dalribex.anquanqi.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.anquanqi.R;

import java.util.ArrayList;

import model.DateModel;

public class CenterGridViewAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Held by reference, so the adapter shows whatever the list holds at the time getView runs.
	 */
	private ArrayList<DateModel> listData;
	
	public CenterGridViewAdapter(Context context,ArrayList<DateModel> listData){
		this.context = context;
		this.listData = listData;
	}
	
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag vt = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_center, null);
			vt = new ViewTag();
			vt.tvTitle = convertView.findViewById(R.id.item_center_title);
			// The default typeface is set only when a row is first inflated, since reused rows
			// keep it.
			vt.tvTitle.setTypeface(Typeface.DEFAULT);
			convertView.setTag(vt);
		}else{
			vt = (ViewTag) convertView.getTag();
		}
		
		DateModel model = listData.get(position);
		vt.tvTitle.setText(model.getTitle());
		
		// States 0 to 3 pick the four phase drawables; any other value, such as the -1 of the
		// leading blank cells, gets the white background.
		switch (model.getState()) {
		case 0:
			vt.tvTitle.setBackgroundResource(R.drawable.icon_yuejingqi);
			break;
		case 1:
			vt.tvTitle.setBackgroundResource(R.drawable.icon_painuanqi);
			break;
		case 2:
			vt.tvTitle.setBackgroundResource(R.drawable.icon_anquanqi);
			break;
		case 3:
			vt.tvTitle.setBackgroundResource(R.drawable.icon_painuanri);
			break;

		default:
			vt.tvTitle.setBackgroundResource(R.drawable.icon_white);
			break;
		}
		
		return convertView;
	}
	
	class ViewTag{
		TextView tvTitle;
	}
}
