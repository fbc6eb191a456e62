/*
 * Reads and writes single string, boolean and int values in the app's default shared preferences,
 * each write opening its own editor and committing at once.
 */
package com.talvetro.birzzlefever;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small wrapper over the default shared preferences (login info, login type and the last Sina
 * and 360 user ids).
 */
public class SharedPreference {

	public static void putSharedPreference(Context context, String key, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread; its success result is ignored here.
		editor.commit();
	}

	public static void putSharedPreference(Context context, String key, boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void putSharedPreference(Context context, String key, int value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/** Returns "" when the key is absent. */
	public static String getSharedPreference(Context context, String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A key stored with another type makes getString throw ClassCastException.
		return prefs.getString(key, "");
	}

	/** Returns false when the key is absent. */
	public static boolean getBooleanSharedPreference(Context context, String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Same rule: a key of another type throws ClassCastException.
		return prefs.getBoolean(key, false);
	}

	/** Returns 0 when the key is absent. */
	public static int getIntSharedPreference(Context context, String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(key, 0);
	}
}
