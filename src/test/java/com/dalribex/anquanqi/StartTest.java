/*
 * Checks where app start leads, going by the saved preferences. Start leads to setup until the
 * time, days and cycle are all saved, then to the main screen. Once a password is saved it leads
 * to the password screen with the "abc" extra, while the main screen gets none.
 */
package com.dalribex.anquanqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalribex.anquanqi.activity.MainActivity;
import com.dalribex.anquanqi.activity.SelectorActivity;
import com.dalribex.anquanqi.activity.SetPwdActivity;
import com.dalribex.anquanqi.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashRoutesBySavedSetupAndPassword() {
		// The application's typeface has to be loaded before any screen starts.
		assertNotNull(MyApplication.getInstance().typeFace);

		Intent intent = AppFlow.startApp();
		assertEquals(SelectorActivity.class.getName(), intent.getComponent().getClassName());

		// A setup with any of the three values missing still counts as not done.
		AppFlow.prefs().edit().putLong("time", 1000).putInt("num", 5).commit();
		// Here the cycle "re" is the missing value.
		assertEquals(SelectorActivity.class.getName(), AppFlow.startApp().getComponent().getClassName());

		AppFlow.saveSetup(1000, 5, 28);
		intent = AppFlow.startApp();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Without a password, the main screen is opened directly and gets no "abc" extra.
		assertFalse(intent.hasExtra("abc"));

		AppFlow.prefs().edit().putString("password", "1234").commit();
		intent = AppFlow.startApp();
		assertEquals(SetPwdActivity.class.getName(), intent.getComponent().getClassName());
		// The "abc" extra marks the password check at startup, which is set only when a password
		// is saved.
		assertTrue(intent.hasExtra("abc"));
	}
}
