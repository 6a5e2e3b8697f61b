/*
 * Passes an error message and its throwable to Log.e under the debug tag; with the debug switch
 * off, the call does nothing.
 */
package com.dalribex.anquanqi.util;

import android.util.Log;

import com.dalribex.anquanqi.base.AppConfig;

/**
 * Logs under AppConfig.DEBUG_TAG, and only when AppConfig.DEBUG_ENABLE is set.
 */
public class LogUtils {

	public static void error(String msg, Throwable tr) {
		if (AppConfig.DEBUG_ENABLE) {
			Log.e(AppConfig.DEBUG_TAG, msg, tr);
		}
	}
}
