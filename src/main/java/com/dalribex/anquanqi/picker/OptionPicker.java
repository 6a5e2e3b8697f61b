/*
 * Shows one wheel of the options list with a plain label to its right, and on submit passes the
 * wheel's current text to the listener. Subclasses may set options and selectedOption directly,
 * and both are read only when show builds the view.
 */
package com.dalribex.anquanqi.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of string options, with an optional label beside it that is not part of the option.
 */
public class OptionPicker extends WheelPicker {

	public interface OnOptionPickListener {
		void onOptionPicked(String option);
	}

	protected List<String> options = new ArrayList<String>();
	protected String selectedOption;
	private String label = "";
	private OnOptionPickListener onOptionPickListener;

	private WheelView wheelView;

	public OptionPicker(Activity activity) {
		super(activity);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setOnOptionPickListener(OnOptionPickListener onOptionPickListener) {
		this.onOptionPickListener = onOptionPickListener;
	}

	@Override
	protected View makeCenterView() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		wheelView = makeWheel();
		// indexOf gives -1 for a null or missing selection, and setItems clamps that to the first
		// option.
		wheelView.setItems(options, options.indexOf(selectedOption));
		layout.addView(wheelView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		TextView labelView = new TextView(activity);
		labelView.setText(label);
		// The label view takes its natural width, and the wheel's weight of 1 gives it all the
		// space that remains.
		layout.addView(labelView);
		return layout;
	}

	@Override
	protected void onSubmit() {
		if (onOptionPickListener != null) {
			onOptionPickListener.onOptionPicked(wheelView.getSelectedItem());
		}
	}
}
