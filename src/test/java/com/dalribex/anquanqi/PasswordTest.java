/*
 * Checks the password screen in its three modes, each reached through the real launch path:
 * setting a new code from the setup screen, changing a saved code, and unlocking at start when
 * both a setup and a password are saved. Codes are typed on the NumberCodeView pads by tag, and
 * the stored password is read back from the shared settings file. The last test checks the pad on
 * its own: delete, the callback on the fourth digit, and restoreViews.
 */
package com.dalribex.anquanqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalribex.anquanqi.activity.MainActivity;
import com.dalribex.anquanqi.activity.SelectorActivity;
import com.dalribex.anquanqi.activity.SetPwdActivity;
import com.dalribex.anquanqi.widget.NumberCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	/** Opens the password screen from the setup screen's password row. */
	private static SetPwdActivity openFromSetup() {
		// With no saved cycle setup, the launcher leads to the setup screen, whose password row
		// opens the password screen.
		SelectorActivity selector = AppFlow.open(AppFlow.startApp());
		AppFlow.click(selector, R.id.tv_password);
		return AppFlow.open(AppFlow.next(selector));
	}

	private static String title(SetPwdActivity activity) {
		return ((TextView) activity.findViewById(R.id.t1)).getText().toString();
	}

	private static NumberCodeView pad(SetPwdActivity activity, int id) {
		return (NumberCodeView) activity.findViewById(id);
	}

	/** The four cells, as dots: filled for each digit entered. */
	private static String cells(NumberCodeView pad) {
		StringBuilder cells = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			// The pad's first child is the row that holds the four cells.
			cells.append(((TextView) ((ViewGroup) pad.getChildAt(0)).getChildAt(i)).getText());
		}
		return cells.toString();
	}

	@Test
	public void setPasswordAsksTwiceAndStartsOverOnMismatch() {
		SetPwdActivity activity = openFromSetup();
		NumberCodeView pad1 = pad(activity, R.id.numberCodeView1);
		NumberCodeView pad2 = pad(activity, R.id.numberCodeView2);
		assertEquals("设置您的密码", title(activity));

		// Four digits on the first pad hide it, show the second pad and switch the title to the
		// repeat prompt.
		AppFlow.type(pad1, "1234");
		assertEquals(View.GONE, pad1.getVisibility());
		assertEquals(View.VISIBLE, pad2.getVisibility());
		assertEquals("重复您的密码", title(activity));
		// A repeat that does not match clears both pads, goes back to the first pad and stores
		// nothing.
		AppFlow.type(pad2, "1243");
		assertEquals("两次密码输入不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals("○○○○", cells(pad1));
		assertEquals("○○○○", cells(pad2));
		assertEquals(View.VISIBLE, pad1.getVisibility());
		assertEquals(View.GONE, pad2.getVisibility());
		assertEquals("设置您的密码", title(activity));
		assertFalse(AppFlow.prefs().contains("password"));

		AppFlow.type(pad1, "5678");
		AppFlow.type(pad2, "5678");
		assertEquals("密码设置成功！请牢记您的密码", ShadowToast.getTextOfLatestToast());
		assertEquals("5678", AppFlow.prefs().getString("password", ""));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void changePasswordChecksTheOldOneFirst() {
		// A saved password puts the screen in change mode, which asks for the old code first.
		AppFlow.prefs().edit().putString("password", "1234").commit();
		SetPwdActivity activity = openFromSetup();
		NumberCodeView pad1 = pad(activity, R.id.numberCodeView1);
		assertEquals("密码修改-输入您的原始密码", title(activity));

		// A wrong old code shows a toast, clears the pad and keeps asking.
		AppFlow.type(pad1, "4321");
		assertEquals("原始密码输入不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals("○○○○", cells(pad1));
		AppFlow.type(pad1, "1234");
		assertEquals(View.VISIBLE, pad(activity, R.id.numberCodeView2).getVisibility());
		assertEquals("密码修改-输入您的新密码", title(activity));
		// In change mode the new code is entered only once, with no repeat.
		AppFlow.type(pad(activity, R.id.numberCodeView2), "9999");
		assertEquals("新密码设置成功！请牢记您的密码", ShadowToast.getTextOfLatestToast());
		assertEquals("9999", AppFlow.prefs().getString("password", ""));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unlockAtStartOpensMainOnlyForTheRightCode() {
		// A saved setup together with a password makes the launcher open the unlock screen instead
		// of the main screen.
		AppFlow.saveSetup(1000, 5, 28);
		AppFlow.prefs().edit().putString("password", "2468").commit();
		SetPwdActivity activity = AppFlow.open(AppFlow.startApp());
		NumberCodeView pad1 = pad(activity, R.id.numberCodeView1);
		assertEquals("输入密码", title(activity));

		// A wrong code shows a toast, clears the pad and leaves the screen open.
		AppFlow.type(pad1, "2460");
		assertEquals("密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals("○○○○", cells(pad1));
		assertFalse(activity.isFinishing());
		AppFlow.type(pad1, "2468");
		Intent intent = AppFlow.next(activity);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// A second launch reaches the unlock screen again, and its back image finishes it.
		SetPwdActivity again = AppFlow.open(AppFlow.startApp());
		AppFlow.click(again, R.id.image_back);
		assertTrue(again.isFinishing());
	}

	@Test
	public void padDeletesAndCallsBackOnlyOnTheFourthDigit() {
		final List<String> results = new ArrayList<String>();
		NumberCodeView pad = pad(openFromSetup(), R.id.numberCodeView1);
		pad.setNumberCodeCallback(new NumberCodeView.OnInputNumberCodeCallback() {
			@Override
			public void onResult(String code) {
				results.add(code);
			}
		});

		View delete = pad.findViewWithTag("删除");
		AppFlow.type(pad, "12");
		// Deleting from 12 leaves one digit; the next two deletes empty the code, and the second
		// of them does nothing.
		delete.performClick();
		assertEquals("●○○○", cells(pad));
		delete.performClick();
		delete.performClick();
		AppFlow.type(pad, "345");
		assertEquals("●●●○", cells(pad));
		assertTrue(results.isEmpty());
		// The 6 completes 3456 and fires the callback once; the 7 is dropped because the code is
		// full.
		AppFlow.type(pad, "67");
		assertEquals("[3456]", results.toString());
		assertEquals("●●●●", cells(pad));

		// restoreViews empties the code, so the next four digits fire the callback again.
		pad.restoreViews();
		assertEquals("○○○○", cells(pad));
		AppFlow.type(pad, "0000");
		assertEquals("[3456, 0000]", results.toString());
	}
}
