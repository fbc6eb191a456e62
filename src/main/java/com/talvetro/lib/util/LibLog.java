/*
 * A thin wrapper over android.util.Log. The low levels check DebugConfig.DEBUG on every call and
 * write nothing when it is false, while warn and error skip the check. Messages go through
 * String.valueOf, so a null message is logged as the text "null".
 */
package com.talvetro.lib.util;

import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;

/**
 * SDK log. debug, verbose and info lines are written only with DebugConfig.DEBUG; warnings and
 * errors always.
 */
public final class LibLog {
	private LibLog() {
	}

	public static void verbose(String tag, String message) {
		if (DebugConfig.DEBUG) {
			Log.v(tag, String.valueOf(message));
		}
	}

	public static void debug(String tag, String message) {
		if (DebugConfig.DEBUG) {
			Log.d(tag, String.valueOf(message));
		}
	}

	/**
	 * The throwable's stack trace is written only when debug logging is on.
	 */
	public static void debug(String tag, String message, Throwable error) {
		if (DebugConfig.DEBUG) {
			Log.d(tag, String.valueOf(message), error);
		}
	}

	public static void info(String tag, String message) {
		if (DebugConfig.DEBUG) {
			Log.i(tag, String.valueOf(message));
		}
	}

	public static void warn(String tag, String message) {
		Log.w(tag, String.valueOf(message));
	}

	public static void error(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void error(String tag, String message, Throwable error) {
		Log.e(tag, String.valueOf(message), error);
	}
}
