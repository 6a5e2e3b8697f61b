/*
 * Holds one calendar cell's label and state code, both set in the constructor with no setters.
 */
package model;

/**
 * One calendar cell: its label and its state (-1 blank, 0 period, 1 normal, 2 safe, 3 ovulation).
 */
public class DateModel {
	private String title;
	private int state;

	public DateModel(String title, int state) {
		this.title = title;
		this.state = state;
	}

	public String getTitle() {
		return title;
	}

	public int getState() {
		return state;
	}
}
