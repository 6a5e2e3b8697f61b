/*
 * Drives the setup screen through the AppFlow helpers and checks its prompts, picker wheels and
 * saved preferences. The first test completes a fresh setup in the order the screen demands (date,
 * then days, then cycle) and checks that the start time is saved only at the end. The second opens
 * an existing setup from the main screen. The third checks how the pickers behave on cancel, on
 * short months and when given a future date.
 */
package com.dalribex.anquanqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dalribex.anquanqi.activity.MainActivity;
import com.dalribex.anquanqi.activity.SelectorActivity;
import com.dalribex.anquanqi.activity.SetPwdActivity;
import com.dalribex.anquanqi.picker.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	private static String text(SelectorActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Wheels are read back after each click, since every picker opening shows a new popup.
	 */
	private static WheelView wheel(int index) {
		return (WheelView) AppFlow.popupView(2, index);
	}

	private static void submit() {
		// Position 2 of the popup's first row is the confirm button, and position 0 is cancel.
		AppFlow.popupView(0, 2).performClick();
	}

	/**
	 * Reads the date in the default time zone, so switching that zone changes the answer.
	 */
	private static boolean lastDayOfYear() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.MONTH) == Calendar.DECEMBER && now.get(Calendar.DAY_OF_MONTH) == 31;
	}

	@Test
	public void firstSetupAsksForEachValueThenSaves() {
		SelectorActivity selector = AppFlow.open(AppFlow.startApp());
		AppFlow.click(selector, R.id.btn_start);
		assertEquals("请选择最近一次姨妈来时间", ShadowToast.getTextOfLatestToast());

		// The date picker opens on today, which is a valid choice.
		AppFlow.click(selector, R.id.tv_last_yima_date);
		// Confirms the date wheels without scrolling them.
		submit();
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so adding one makes its third month print as "03".
		String label = String.format("%d年%02d月%02d日", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH));
		assertEquals(label, text(selector, R.id.tv_last_yima_date));
		// The date text is saved as soon as it is picked, while "time" is checked later to be
		// written only by a full setup.
		assertEquals(label, AppFlow.prefs().getString("dateStr", null));
		AppFlow.click(selector, R.id.btn_start);
		assertEquals("请选择月经天数", ShadowToast.getTextOfLatestToast());

		AppFlow.click(selector, R.id.tv_last_yima_day);
		// The days wheel opens on 5, so one step on makes the 6 checked below.
		assertEquals("5", wheel(0).getSelectedItem());
		AppFlow.scroll(wheel(0), 1);
		submit();
		assertEquals("6天", text(selector, R.id.tv_last_yima_day));
		AppFlow.click(selector, R.id.btn_start);
		assertEquals("请选择月经周期", ShadowToast.getTextOfLatestToast());
		assertFalse(AppFlow.prefs().contains("time"));

		AppFlow.click(selector, R.id.tv_last_yima_period);
		assertEquals("28", wheel(0).getSelectedItem());
		submit();
		assertEquals("28天", text(selector, R.id.tv_last_yima_period));
		AppFlow.click(selector, R.id.btn_start);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), AppFlow.next(selector).getComponent().getClassName());
		assertTrue(selector.isFinishing());
		// The saved start time is today at midnight in the default zone, not the moment of
		// picking.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		assertEquals(today.getTimeInMillis(), AppFlow.prefs().getLong("time", 0));
		assertEquals(6, AppFlow.prefs().getInt("num", 0));
		assertEquals(28, AppFlow.prefs().getInt("re", 0));
	}

	@Test
	public void editSetupShowsSavedValuesAndPasswordState() {
		// The 1000, 4 and 30 come back unchanged at the end, which shows that confirming without
		// edits keeps them.
		AppFlow.saveSetup(1000, 4, 30);
		AppFlow.prefs().edit().putString("dateStr", "1970年01月01日").commit();
		MainActivity main = AppFlow.open(AppFlow.startApp());
		AppFlow.click(main, R.id.c_button);
		ActivityController<SelectorActivity> controller = AppFlow.controller(AppFlow.next(main));
		SelectorActivity selector = controller.get();
		assertEquals("修改您的信息", text(selector, R.id.tv_title2));
		assertEquals("确定", text(selector, R.id.btn_start));
		assertEquals("1970年01月01日", text(selector, R.id.tv_last_yima_date));
		// In edit mode the rows show bare numbers, where first setup adds "天".
		assertEquals("4", text(selector, R.id.tv_last_yima_day));
		assertEquals("30", text(selector, R.id.tv_last_yima_period));

		AppFlow.click(selector, R.id.tv_password);
		Intent intent = AppFlow.next(selector);
		assertEquals(SetPwdActivity.class.getName(), intent.getComponent().getClassName());
		// Opened from here, the password screen gets no "abc" extra, unlike the startup route in
		// StartTest.
		assertFalse(intent.hasExtra("abc"));
		assertEquals("设置密码", text(selector, R.id.tv_password));
		AppFlow.prefs().edit().putString("password", "1234").commit();
		// Pausing and resuming lets the activity read the new password again, so the label changes
		// from "设置密码" to "(已设置)".
		controller.pause().resume();
		assertEquals("(已设置)", text(selector, R.id.tv_password));

		AppFlow.click(selector, R.id.btn_start);
		assertEquals(MainActivity.class.getName(), AppFlow.next(selector).getComponent().getClassName());
		assertEquals(1000, AppFlow.prefs().getLong("time", 0));
		assertEquals(4, AppFlow.prefs().getInt("num", 0));
		assertEquals(30, AppFlow.prefs().getInt("re", 0));
	}

	@Test
	public void pickersFollowTheMonthAndPassOnlySubmittedChoices() {
		// On the year's last day no later date is in the picker's range, so look from a zone where
		// it is not.
		TimeZone zone = TimeZone.getDefault();
		// If Dec 31 still holds in GMT+14, UTC is before 10:00 on Dec 31, so GMT-12 is still on
		// Dec 30. One of the two zones therefore always leaves the last day of the year.
		for (String id : new String[]{"GMT+14", "GMT-12"}) {
			if (lastDayOfYear()) {
				TimeZone.setDefault(TimeZone.getTimeZone(id));
			}
		}
		try {
			SelectorActivity selector = AppFlow.open(AppFlow.startApp());

			// Cancel passes nothing on.
			AppFlow.click(selector, R.id.tv_last_yima_day);
			// The three steps are discarded by the cancel below.
			AppFlow.scroll(wheel(0), 3);
			AppFlow.popupView(0, 0).performClick();
			assertFalse(AppFlow.popup().isShowing());
			assertEquals("", text(selector, R.id.tv_last_yima_day));

			// The day wheel keeps its day where the month has it, and stops at the month's end.
			AppFlow.click(selector, R.id.tv_last_yima_date);
			int year = Integer.parseInt(wheel(0).getSelectedItem());
			// Twelve steps back from any month can reach the first month only if the wheel stops
			// at its ends, and the 31 checked next needs that.
			AppFlow.scroll(wheel(1), -12);
			AppFlow.scroll(wheel(2), 40);
			assertEquals("31", wheel(2).getSelectedItem());
			AppFlow.scroll(wheel(1), 1);
			Calendar february = Calendar.getInstance();
			// Day 1 is fixed so that getActualMaximum gives February's length in the picker's
			// year, which is 28 or 29.
			february.set(year, Calendar.FEBRUARY, 1);
			assertEquals(String.valueOf(february.getActualMaximum(Calendar.DAY_OF_MONTH)), wheel(2).getSelectedItem());
			AppFlow.scroll(wheel(1), 2);
			// Two steps from February reach a month of 30 days, which still has the 28 that was
			// kept.
			assertEquals("28", wheel(2).getSelectedItem());
			AppFlow.scroll(wheel(2), 40);
			assertEquals("30", wheel(2).getSelectedItem());
			AppFlow.popupView(0, 0).performClick();

			// A date after today is refused and clears the row, so saving asks for a date again.
			AppFlow.click(selector, R.id.tv_last_yima_date);
			Calendar today = Calendar.getInstance();
			// On a month's last day the day wheel cannot move past today, so the month is moved
			// instead. On Dec 31 the month cannot move either, which is why the zone was changed.
			boolean lastDayOfMonth = today.get(Calendar.DAY_OF_MONTH) == today.getActualMaximum(Calendar.DAY_OF_MONTH);
			AppFlow.scroll(wheel(lastDayOfMonth ? 1 : 2), 1);
			submit();
			assertFalse(AppFlow.popup().isShowing());
			assertEquals("日期不合法，请重新选择！", ShadowToast.getTextOfLatestToast());
			assertEquals("", text(selector, R.id.tv_last_yima_date));
			AppFlow.click(selector, R.id.btn_start);
			assertEquals("请选择最近一次姨妈来时间", ShadowToast.getTextOfLatestToast());
		} finally {
			// The default zone is restored even when an assertion fails, so later tests see the
			// usual date.
			TimeZone.setDefault(zone);
		}
	}
}
