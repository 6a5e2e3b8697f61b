/*
 * Keeps the application context rather than the one passed in, so the static field never holds an
 * activity.
 */
package com.dalribex.anquanqi.util;

import android.content.Context;

/**
 * Holds the application context for toasts, set once by MyApplication.
 */
public class ToastUtils {

	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}
}
