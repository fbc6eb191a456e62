/*
 * Writes each client usage event as an info line in the Android log under TAG, with the calling
 * context's package name; nothing else is kept.
 */
package com.telrifen.android.statistics;

import android.content.Context;
import android.util.Log;

/**
 * Usage events of the Weibo game client. There is no statistics server: the events are logged.
 */
public class StatClickAgent {
	private static final String TAG = "StatClickAgent";

	/** The client was set up (Wyx.init). */
	public static void onRegister(Context context) {
		Log.i(TAG, "register: " + context.getPackageName());
	}

	/** A Weibo login finished with a session. */
	public static void onLoginSuccess(Context context) {
		Log.i(TAG, "login success: " + context.getPackageName());
	}
}
