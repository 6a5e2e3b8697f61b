/*
 * Builds a new bottom popup on each call to show: a top row of cancel, title and submit, a
 * one-pixel line, then whatever view the subclass makes. The style setters only store values, so
 * they take effect on the next show, and makeWheel copies the offset, text size and colours into
 * each wheel it creates. Submit calls onSubmit before it dismisses, so the listener reads the
 * wheels' final selection.
 */
package com.dalribex.anquanqi.picker;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup at the bottom of the screen: a top row with cancel, the title and submit, over the
 * subclass's wheels. Cancel closes it; submit hands on the selection, then closes it.
 */
public abstract class WheelPicker {
	protected final Activity activity;

	/**
	 * The number of items shown on each side of the selected one, so a wheel is 2 * offset + 1
	 * items tall.
	 */
	private int offset = 1;
	/**
	 * In sp; makeWheel converts it to pixels using the display metrics.
	 */
	private int textSize = 16;
	private int textColor = Color.BLACK;
	private int lineColor = Color.GRAY;
	private int topLineColor = Color.GRAY;
	private int topBackgroundColor = Color.WHITE;
	private CharSequence titleText = "";
	private int titleTextColor = Color.BLACK;
	private int submitTextColor = Color.BLACK;
	private int cancelTextColor = Color.BLACK;
	/**
	 * Passed unchanged to PopupWindow.setAnimationStyle, where -1 selects the default animation.
	 */
	private int animationStyle = -1;

	/**
	 * Replaced on every show; the cancel and submit handlers dismiss whichever popup is current
	 * when they are clicked.
	 */
	private PopupWindow popupWindow;

	public WheelPicker(Activity activity) {
		this.activity = activity;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public void setTopLineColor(int topLineColor) {
		this.topLineColor = topLineColor;
	}

	public void setTopBackgroundColor(int topBackgroundColor) {
		this.topBackgroundColor = topBackgroundColor;
	}

	public void setTitleText(CharSequence titleText) {
		this.titleText = titleText;
	}

	public void setTitleTextColor(int titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	public void setSubmitTextColor(int submitTextColor) {
		this.submitTextColor = submitTextColor;
	}

	public void setCancelTextColor(int cancelTextColor) {
		this.cancelTextColor = cancelTextColor;
	}

	public void setAnimationStyle(int animationStyle) {
		this.animationStyle = animationStyle;
	}

	/** The wheels between the top row and the bottom of the popup. */
	protected abstract View makeCenterView();

	/** Hands the selected items to the listener. */
	protected abstract void onSubmit();

	protected WheelView makeWheel() {
		WheelView wheel = new WheelView(activity);
		wheel.setOffset(offset);
		// At a scaled density of 2, the default 16 sp becomes 32 pixels.
		wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
				activity.getResources().getDisplayMetrics()));
		wheel.setTextColor(textColor);
		wheel.setLineColor(lineColor);
		return wheel;
	}

	/**
	 * Both ends are included and each number is formatted with the pattern: numbers(1, 3, "%02d")
	 * gives 01, 02, 03, and a start above the end gives an empty list.
	 */
	protected static List<String> numbers(int start, int end, String format) {
		List<String> list = new ArrayList<String>();
		for (int i = start; i <= end; i++) {
			list.add(String.format(format, i));
		}
		return list;
	}

	public void show() {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout top = new LinearLayout(activity);
		top.setBackgroundColor(topBackgroundColor);
		TextView cancel = makeTopText("取消", cancelTextColor);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel dismisses without calling onSubmit, so the listener never sees that
				// selection.
				popupWindow.dismiss();
			}
		});
		TextView title = makeTopText(titleText, titleTextColor);
		title.setGravity(Gravity.CENTER);
		TextView submit = makeTopText("确定", submitTextColor);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmit();
				popupWindow.dismiss();
			}
		});
		top.addView(cancel);
		top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		top.addView(submit);
		root.addView(top);

		View line = new View(activity);
		line.setBackgroundColor(topLineColor);
		// A divider one pixel high, not scaled by density.
		root.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
		// The subclass builds its wheels here, so the setters and selection set before show decide
		// what the wheels hold.
		root.addView(makeCenterView());

		// Focusable, so the popup takes touches and key presses, including back, while it is open.
		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(animationStyle);
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private TextView makeTopText(CharSequence text, int color) {
		TextView textView = new TextView(activity);
		// 12 dp converted to pixels: at a density of 2 this gives 24.
		int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		textView.setText(text);
		textView.setTextColor(color);
		return textView;
	}
}
