/*
 * Helpers that drive the app under Robolectric: they seed the shared settings, start the launcher
 * activity, follow the intent each screen starts, and work views and popups the way a user would.
 * Activities are built from intents by class name and fully set up. Each click idles the main
 * looper, so posted work runs before the next assertion.
 */
package com.dalribex.anquanqi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalribex.anquanqi.picker.WheelView;
import com.dalribex.anquanqi.util.PreferencesUtils;
import com.dalribex.anquanqi.widget.NumberCodeView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Drives the app as a person would: from its launcher activity, through its screens. */
final class AppFlow {
	static final long DAY = 24L * 3600 * 1000;

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(PreferencesUtils.PREFERENCE_NAME, 0);
	}

	/**
	 * Written with commit, so the values are stored before the next activity reads them;
	 * MainScreenTest passes 5 and 28 for a 5-day period in a 28-day cycle.
	 */
	static void saveSetup(long time, int num, int re) {
		prefs().edit().putLong("time", time).putInt("num", num).putInt("re", re).commit();
	}

	/** Starts the manifest's launcher activity, waits out the splash and returns what it starts. */
	static Intent startApp() {
		Application app = RuntimeEnvironment.getApplication();
		Activity logo = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Advances the main looper by 900 ms so that the splash's delayed work runs; the launcher
		// activity must then be finishing and must have started the next screen.
		ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
		assertTrue(logo.isFinishing());
		Intent next = shadowOf(logo).getNextStartedActivity();
		System.out.println(logo.getLocalClassName() + " -> " + next.getComponent().getShortClassName());
		return next;
	}

	static <T extends Activity> T open(Intent intent) {
		return AppFlow.<T>controller(intent).get();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> controller(Intent intent) {
		try {
			// Loads the class named in the intent's component, so only intents with an explicit
			// component can be opened.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() runs create, start, post-create, resume and visible, so the activity is on
			// screen when it is returned.
			return Robolectric.buildActivity(type, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static Intent next(Activity activity) {
		// The shadow hands out each started intent only once, so a second call returns the next
		// one.
		return shadowOf(activity).getNextStartedActivity();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void type(NumberCodeView pad, String keys) {
		for (char key : keys.toCharArray()) {
			// Finds each key by its tag, which is the key's text, so only digit characters can be
			// typed.
			pad.findViewWithTag(String.valueOf(key)).performClick();
		}
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Row 0 of the popup is cancel, title, submit; row 2 holds the wheels. */
	static View popupView(int row, int index) {
		return ((ViewGroup) ((ViewGroup) popup().getContentView()).getChildAt(row)).getChildAt(index);
	}

	/** Drags the wheel so that its selection moves by the given number of items. */
	static void scroll(WheelView wheel, int items) {
		// Measuring with unspecified specs gives the wheel's natural height, and dividing by three
		// gives one row only when the offset is 1.
		wheel.measure(0, 0);
		float itemHeight = wheel.getMeasuredHeight() / 3f;
		// The finger goes down at y 100 and up at 100 - items * rowHeight; moving up advances the
		// selection by items: with 32-pixel rows and 2 items, the up lands at 36.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100 - items * itemHeight, 0));
	}
}
