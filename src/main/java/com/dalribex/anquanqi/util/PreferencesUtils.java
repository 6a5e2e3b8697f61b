/*
 * Wraps one private SharedPreferences file named by PREFERENCE_NAME, fetched again from the given
 * context on every call. Getters return the default when a key is absent. Putters write with
 * apply, so later reads see the value at once while the disk write happens in the background.
 */
package com.dalribex.anquanqi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one SharedPreferences file.
 */
public class PreferencesUtils {

	/**
	 * AppFlow opens the same file by this name to seed and read settings, so renaming it also
	 * changes where those go.
	 */
	public static final String PREFERENCE_NAME = "anquanqi";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static long getLong(Context context, String key, long defaultValue) {
		return getPreferences(context).getLong(key, defaultValue);
	}

	public static void putLong(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).apply();
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return getPreferences(context).getInt(key, defaultValue);
	}

	public static void putInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).apply();
	}
}
