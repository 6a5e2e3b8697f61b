/*
 * Builds the year, month and day wheels inside the WheelPicker popup and passes the three selected
 * texts to the listener on submit. The range and the starting selection must be set before show,
 * because makeCenterView reads them only once. After that, moving the year or month wheel refills
 * the day wheel, so it never offers a day that the month lacks.
 */
package com.dalribex.anquanqi.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Wheels for year, month and day. The day wheel follows the length of the chosen month, and
 * months and days are handed on with two digits.
 */
public class DatePicker extends WheelPicker {

	public interface OnYearMonthDayPickListener {
		void onDatePicked(String year, String month, String day);
	}

	private int startYear;
	private int endYear;
	private int selectedYear;
	private int selectedMonth = 1;
	private int selectedDay = 1;
	private OnYearMonthDayPickListener onDatePickListener;

	private WheelView yearView;
	private WheelView monthView;
	private WheelView dayView;

	public DatePicker(Activity activity) {
		super(activity);
	}

	public void setRange(int startYear, int endYear) {
		this.startYear = startYear;
		this.endYear = endYear;
	}

	/**
	 * Month and day are 1-based, as they are shown; makeCenterView subtracts one from each to get
	 * the wheel indexes.
	 */
	public void setSelectedItem(int year, int month, int day) {
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
	}

	public void setOnDatePickListener(OnYearMonthDayPickListener onDatePickListener) {
		this.onDatePickListener = onDatePickListener;
	}

	@Override
	protected View makeCenterView() {
		LinearLayout layout = new LinearLayout(activity);
		yearView = makeWheel();
		monthView = makeWheel();
		dayView = makeWheel();
		// The index is the year's distance from startYear, and setItems clamps a year outside the
		// range to the first or last year.
		yearView.setItems(numbers(startYear, endYear, "%d"), selectedYear - startYear);
		monthView.setItems(numbers(1, 12, "%02d"), selectedMonth - 1);
		// This must run after the year and month wheels have items, because it reads their
		// selected indexes.
		updateDays(selectedDay);

		WheelView.OnWheelListener onYearMonthChanged = new WheelView.OnWheelListener() {
			@Override
			public void onSelected(int index) {
				// Keeps the chosen day where the month still has it: with 31 selected and a move
				// to a 28-day February, the wheel refills with 28 days and selects 28.
				updateDays(dayView.getSelectedIndex() + 1);
			}
		};
		// The listener is attached only after the first setItems calls, so filling the wheels does
		// not refresh the days before the month wheel has items.
		yearView.setOnWheelListener(onYearMonthChanged);
		monthView.setOnWheelListener(onYearMonthChanged);

		for (WheelView wheel : new WheelView[]{yearView, monthView, dayView}) {
			layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		return layout;
	}

	/** Fills the day wheel for the chosen year and month, keeping the day where it still exists. */
	private void updateDays(int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar months start at zero, so month index 0 to 11 maps onto them directly; clear()
		// first removes the current time fields.
		calendar.set(startYear + yearView.getSelectedIndex(), monthView.getSelectedIndex(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Math.min(31, 30) - 1 gives index 29, which is day 30.
		dayView.setItems(numbers(1, days, "%02d"), Math.min(day, days) - 1);
	}

	@Override
	protected void onSubmit() {
		if (onDatePickListener != null) {
			onDatePickListener.onDatePicked(yearView.getSelectedItem(), monthView.getSelectedItem(), dayView.getSelectedItem());
		}
	}
}
