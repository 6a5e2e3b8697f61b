/*
 * Checks the main screen through the real launch path, using a saved setup of a 5-day period in a
 * 28-day cycle. It covers the tab buttons swapping the fragment in fragment_container, the two
 * back presses needed to finish, today's status following the saved start, and the record tab
 * showing at most three months from the current one. The record rules are also called directly on
 * the fragment, with each start placed one second past a whole number of days so that truncation
 * gives a definite count.
 */
package com.dalribex.anquanqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalribex.anquanqi.activity.MainActivity;
import com.dalribex.anquanqi.activity.SelectorActivity;
import com.dalribex.anquanqi.base.MyApplication;
import com.dalribex.anquanqi.fragment.HealthFragment;
import com.dalribex.anquanqi.fragment.HomeFragment;
import com.dalribex.anquanqi.fragment.PersonalFragment;
import com.dalribex.anquanqi.fragment.RecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import model.DateModel;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * The setup is saved before launch, so the launcher goes to MainActivity rather than to the
	 * setup screen.
	 */
	private MainActivity startMain(long time) {
		AppFlow.saveSetup(time, 5, 28);
		return AppFlow.open(AppFlow.startApp());
	}

	private Object shownFragment(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	@Test
	public void mainScreenSwitchesTabsAndExitsOnSecondBack() {
		// The period began a day ago, so today falls inside the 5-day period and Home must show
		// the period text.
		MainActivity main = startMain(System.currentTimeMillis() - AppFlow.DAY);
		assertTrue(shownFragment(main) instanceof RecordFragment);

		AppFlow.click(main, R.id.btn_home);
		assertTrue(shownFragment(main) instanceof HomeFragment);
		assertEquals("现处于月经期", ((TextView) main.findViewById(R.id.tv_description)).getText().toString());
		AppFlow.click(main, R.id.btn_health);
		assertTrue(shownFragment(main) instanceof HealthFragment);
		AppFlow.click(main, R.id.btn_personal);
		assertTrue(shownFragment(main) instanceof PersonalFragment);
		AppFlow.click(main, R.id.btn_record);
		assertTrue(shownFragment(main) instanceof RecordFragment);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows a toast and leaves the activity open; the second press
		// finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void todaysStatusFollowsSavedCycle() {
		MainActivity main = startMain(System.currentTimeMillis());
		long now = System.currentTimeMillis();
		String[][] cases = {
				{"1", "现处于月经期"}, {"6", "现处于安全期"}, {"14", "现处于排卵期"}, {"20", "现处于安全期"},
				{"-3", "现处于安全期"}};
		for (String[] c : cases) {
			// Each start is c[0] whole days plus one second before now: day 1 falls in the period,
			// days 6 and 20 are safe, day 14 is ovulation, and a start 3 days in the future counts
			// as safe.
			AppFlow.saveSetup(now - Long.parseLong(c[0]) * AppFlow.DAY - 1000, 5, 28);
			// Cleared so that each assertion sees the value getToday has just written, not the one
			// from the previous case.
			MyApplication.getInstance().menstruationDescription = null;
			main.getToday();
			assertEquals(c[0], c[1], MyApplication.getInstance().menstruationDescription);
		}
	}

	@Test
	public void recordTabShowsThreeMonthsAndOpensEditSetup() {
		MainActivity main = startMain(System.currentTimeMillis() - AppFlow.DAY);
		GridView grid = (GridView) main.findViewById(R.id.fragment_center_gridview);
		TextView title = (TextView) main.findViewById(R.id.tv_date);
		TextView tip = (TextView) main.findViewById(R.id.text_miyu);
		// The tips come from one |-separated string, and the shown tip must be one of them other
		// than the last two.
		String[] tips = main.getString(R.string.yuejingqitext).split("\\|");
		assertTrue(Arrays.asList(tips).subList(0, tips.length - 2).contains(tip.getText().toString()));

		Calendar month = Calendar.getInstance();
		int today = month.get(Calendar.DAY_OF_MONTH);
		month.set(Calendar.DAY_OF_MONTH, 1);
		// Today's grid position is one blank for each weekday before the 1st, counting from
		// Sunday, plus the day less one: if the 1st is a Tuesday, the 10th is at 2 + 9 = 11.
		int todayPosition = month.get(Calendar.DAY_OF_WEEK) - 1 + today - 1;
		assertEquals("今", ((DateModel) grid.getAdapter().getItem(todayPosition)).getTitle());
		// The period began yesterday, so today's cell shows the period colour.
		View todayCell = grid.getAdapter().getView(todayPosition, null, grid);
		assertEquals(R.drawable.icon_yuejingqi, shadowOf(todayCell.getBackground()).getCreatedFromResId());

		for (int i = 0; i < 3; i++) {
			assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月", title.getText().toString());
			// The blank cells before the 1st carry state -1 and count toward the adapter's size.
			int blanks = month.get(Calendar.DAY_OF_WEEK) - 1;
			assertEquals(blanks + month.getActualMaximum(Calendar.DAY_OF_MONTH), grid.getAdapter().getCount());
			if (blanks > 0) {
				assertEquals(-1, ((DateModel) grid.getAdapter().getItem(blanks - 1)).getState());
			}
			AppFlow.click(main, R.id.center_center_btn_next);
			// Next stops at the third month.
			month.add(Calendar.MONTH, i < 2 ? 1 : 0);
		}
		assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月", title.getText().toString());
		for (int i = 0; i < 3; i++) {
			AppFlow.click(main, R.id.center_center_btn_pre);
		}
		// Three presses of previous return to the current month, which marks today again.
		assertEquals("今", ((DateModel) grid.getAdapter().getItem(todayPosition)).getTitle());

		AppFlow.click(main, R.id.c_button);
		Intent intent = AppFlow.next(main);
		assertEquals(SelectorActivity.class.getName(), intent.getComponent().getClassName());
		// Only the presence of the abc extra is checked, not its value.
		assertTrue(intent.hasExtra("abc"));
	}

	@Test
	public void recordRulesCountDaysPhasesAndMonthLengths() {
		MainActivity main = startMain(System.currentTimeMillis());
		RecordFragment record = (RecordFragment) shownFragment(main);

		// Whole days, truncated; a start up to 8 days later gives -1, 9 or more a negative count.
		Date now = new Date();
		assertEquals(1, record.daysBetween(new Date(now.getTime() - AppFlow.DAY - 1000), now));
		assertEquals(0, record.daysBetween(new Date(now.getTime() - AppFlow.DAY + 1000), now));
		// A start 8 days and a second ahead gives -1, not -8, while one more day gives -9.
		assertEquals(-1, record.daysBetween(new Date(now.getTime() + 8 * AppFlow.DAY + 1000), now));
		assertEquals(-9, record.daysBetween(new Date(now.getTime() + 9 * AppFlow.DAY + 1000), now));

		// A 5-day period in a 28-day cycle that began at the start of this month's first day.
		Calendar first = Calendar.getInstance();
		first.set(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1, 0, 0, 0);
		AppFlow.saveSetup(first.getTimeInMillis(), 5, 28);
		// Days 1 to 5 are period (0), 6 to 9 safe (2), 10 to 14 normal (1), 15 ovulation (3), 16
		// to 19 normal and 20 to 28 safe; day 15 is 14 whole days after the start, as in the
		// ovulation case above.
		int[] expected = {0, 0, 0, 0, 0, 2, 2, 2, 2, 1, 1, 1, 1, 1, 3, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2};
		for (int day = 1; day <= 28; day++) {
			assertEquals("day " + day, expected[day - 1], record.getDaysState(0, day));
		}
		// Days up to 8 before the saved start count as safe.
		AppFlow.saveSetup(first.getTimeInMillis() + 40 * AppFlow.DAY, 5, 28);
		// Next month's 5th is 32 to 35 days after this month's 1st, depending on this month's
		// length, so it lies 5 to 8 days before a start 40 days after that 1st.
		assertEquals(2, record.getDaysState(1, 5));

		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		for (int next = 0; next < 3; next++) {
			// getDaysOfCurMonth(n) must equal the length of the month n months ahead, checked for
			// this month and the next two.
			assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), record.getDaysOfCurMonth(next));
			month.add(Calendar.MONTH, 1);
		}
	}
}
