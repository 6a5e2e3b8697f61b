/*
 * Draws a list of strings as a vertical wheel of 2 * offset + 1 rows, with the selected item in
 * the middle row between two lines and its neighbours faded. Each row is twice the text size tall,
 * and this fixes both the measured height and the draw positions. A touch sets the selection from
 * how far the finger has moved since it went down, and every change of selection redraws and calls
 * the listener.
 */
package com.dalribex.anquanqi.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the selected one in the middle between two lines, with offset items on
 * each side. Dragging moves the selection by one item per item height.
 */
public class WheelView extends View {

	public interface OnWheelListener {
		void onSelected(int index);
	}

	private List<String> items = new ArrayList<String>();
	private int selectedIndex;
	private int offset = 1;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private OnWheelListener onWheelListener;

	private float downY;
	private int downIndex;

	public WheelView(Context context) {
		super(context);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setItems(List<String> items, int index) {
		this.items = items;
		// Reset to -1 so that setSelectedIndex always treats the new list's selection as a change
		// and notifies the listener, even when the index is the same.
		selectedIndex = -1;
		setSelectedIndex(index);
	}

	public void setSelectedIndex(int index) {
		// Clamped into the list: with 12 items, 15 becomes 11 and -1 becomes 0, and an empty list
		// also gives 0.
		index = Math.max(0, Math.min(index, items.size() - 1));
		// A selection that does not change neither redraws nor notifies, so a drag that stays
		// within one item fires nothing.
		if (index != selectedIndex) {
			selectedIndex = index;
			invalidate();
			if (onWheelListener != null) {
				onWheelListener.onSelected(index);
			}
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public String getSelectedItem() {
		return items.get(selectedIndex);
	}

	public void setOnWheelListener(OnWheelListener onWheelListener) {
		this.onWheelListener = onWheelListener;
	}

	public void setOffset(int offset) {
		this.offset = offset;
		requestLayout();
	}

	public void setTextSize(float px) {
		textPaint.setTextSize(px);
		requestLayout();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	public void setLineColor(int color) {
		linePaint.setColor(color);
		invalidate();
	}

	private float itemHeight() {
		// With a text size of 32 pixels, a row is 64 pixels tall.
		return textPaint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				(int) (itemHeight() * (2 * offset + 1)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemHeight = itemHeight();
		// A baseline that centres the text in a row: ascent is negative and descent positive, so
		// half their sum is subtracted.
		float baseline = itemHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
		int color = textPaint.getColor();
		for (int i = -offset; i <= offset; i++) {
			int index = selectedIndex + i;
			// Rows past either end of the list are left blank.
			if (index >= 0 && index < items.size()) {
				// Items beside the selected one are drawn faded.
				textPaint.setAlpha(i == 0 ? 255 : 100);
				// Row offset + i from the top: with offset 1 the previous item is in row 0, the
				// selected one in row 1 and the next in row 2.
				canvas.drawText(items.get(index), getWidth() / 2f, (offset + i) * itemHeight + baseline, textPaint);
			}
		}
		// setAlpha changed the paint's colour, so it is restored to the colour saved before the
		// loop.
		textPaint.setColor(color);
		// The two lines frame the middle row, at offset and offset + 1 row heights from the top.
		canvas.drawLine(0, offset * itemHeight, getWidth(), offset * itemHeight, linePaint);
		canvas.drawLine(0, (offset + 1) * itemHeight, getWidth(), (offset + 1) * itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			// Each later move is measured from this touch-down point and index rather than added
			// up step by step; with 40-pixel rows, a drag 90 pixels down rounds to 2 and moves
			// index 5 to 3.
			downIndex = selectedIndex;
		} else {
			// Dragging down brings the earlier items to the middle.
			setSelectedIndex(downIndex - Math.round((event.getY() - downY) / itemHeight()));
		}
		// Every event is consumed so that moves and ups keep arriving after the down.
		return true;
	}
}
