/*
 * Fills the inherited options with the decimal numbers of a range and preselects an option by its
 * text, so a number outside the range matches no option.
 */
package com.dalribex.anquanqi.picker;

import android.app.Activity;

/**
 * An OptionPicker whose options are the whole numbers of a range.
 */
public class NumberPicker extends OptionPicker {

	public NumberPicker(Activity activity) {
		super(activity);
	}

	public void setRange(int startNumber, int endNumber) {
		options = numbers(startNumber, endNumber, "%d");
	}

	public void setSelectedItem(int number) {
		selectedOption = String.valueOf(number);
	}
}
