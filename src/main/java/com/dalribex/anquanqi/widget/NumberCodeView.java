/*
 * Builds all of its views in the constructor: a row of four cells, then four rows of three buttons
 * from KEYS, with each button tagged with its own text. Every key press goes through one listener
 * that edits the code buffer and redraws the cells. The callback fires when the fourth digit is
 * added, and after that digits are ignored until delete or restoreViews shortens the code.
 */
package com.dalribex.anquanqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A four-digit code pad: a row of cells that show a dot for each digit entered, over the keys 1 to
 * 9, 0 and delete. The fourth digit hands the code to the callback.
 */
public class NumberCodeView extends LinearLayout {

	public interface OnInputNumberCodeCallback {
		void onResult(String code);
	}

	private static final int CODE_LENGTH = 4;
	private static final String KEY_DELETE = "删除";
	/**
	 * Laid out row by row in threes; the empty string fills the bottom-left place.
	 */
	private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE};

	private final StringBuilder code = new StringBuilder();
	private final TextView[] cells = new TextView[CODE_LENGTH];
	private OnInputNumberCodeCallback callback;

	private final OnClickListener onKeyClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the key's text, so a key can be found with findViewWithTag.
			String key = (String) v.getTag();
			if (KEY_DELETE.equals(key)) {
				// Delete on an empty code changes nothing but still redraws.
				if (code.length() > 0) {
					code.setLength(code.length() - 1);
				}
				showCells();
			} else if (code.length() < CODE_LENGTH) {
				code.append(key);
				showCells();
				if (code.length() == CODE_LENGTH && callback != null) {
					callback.onResult(code.toString());
				}
			}
		}
	};

	public NumberCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		LinearLayout cellRow = new LinearLayout(context);
		for (int i = 0; i < CODE_LENGTH; i++) {
			cells[i] = new TextView(context);
			cells[i].setGravity(Gravity.CENTER);
			cells[i].setTextSize(24);
			cellRow.addView(cells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(cellRow);
		showCells();

		LinearLayout keyRow = null;
		for (int i = 0; i < KEYS.length; i++) {
			// Keys 0, 3, 6 and 9 each start a new row.
			if (i % 3 == 0) {
				keyRow = new LinearLayout(context);
				addView(keyRow);
			}
			Button key = new Button(context);
			key.setText(KEYS[i]);
			key.setTag(KEYS[i]);
			key.setOnClickListener(onKeyClick);
			// The place left of 0 holds no key.
			key.setVisibility(KEYS[i].isEmpty() ? INVISIBLE : VISIBLE);
			keyRow.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setNumberCodeCallback(OnInputNumberCodeCallback callback) {
		this.callback = callback;
	}

	/** Empties the cells and the code, so the pad takes a new entry. */
	public void restoreViews() {
		code.setLength(0);
		showCells();
	}

	private void showCells() {
		for (int i = 0; i < CODE_LENGTH; i++) {
			// A filled dot for each digit entered and a hollow one for the rest: a code of 12
			// shows ●●○○.
			cells[i].setText(i < code.length() ? "●" : "○");
		}
	}
}
