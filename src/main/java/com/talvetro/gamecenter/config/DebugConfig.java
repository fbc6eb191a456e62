/*
 * Mutable static settings read across the SDK, plus one helper that needs a Context.
 * tencentCallbackUrl is built from serverHost once, when the class is initialised, so a later
 * change of serverHost does not reach it.
 */
package com.talvetro.gamecenter.config;

import android.content.Context;

/**
 * Build settings of the game center: the debug flag, the SDK version, and the server base URLs.
 * The base URLs are not final: the address service (social.ApiRequest.refreshServerAddress)
 * replaces them at run time. They are never null.
 */
public final class DebugConfig {

	/**
	 * Extra logging and stack traces.
	 */
	public static boolean DEBUG = false;

	/**
	 * The SDK version reported to the server.
	 */
	public static String sdkVersion = "1.0.0";

	/**
	 * Base URL of the game-center API (the "service" address).
	 */
	public static String serverHost = "http://gc.talvetro.com/api/";

	/**
	 * Base URL of the feed server (the "feed" address), used for the Sina binding.
	 */
	public static String serverPath = "http://gc.talvetro.com/feed/";

	/**
	 * Base URL of the secure API (the "secure" address), used for login, payment and posting.
	 */
	public static String serverToken = "https://gc.talvetro.com/api/";

	/**
	 * 1: the base URLs are fetched from addressUrl and refreshed when they expire; any other
	 * value keeps the base URLs above.
	 */
	public static int addressMode = 1;

	/**
	 * Where the encrypted server addresses are fetched when addressMode is 1.
	 */
	public static String addressUrl = "http://gc.talvetro.com/address";

	/**
	 * The page the QQ login callback (auth://tauth.qq.com/tencentsns/callback) is sent to, its
	 * parameters after the '?'.
	 */
	public static String tencentCallbackUrl = serverHost + "tencent_sns_callback?";

	/**
	 * Never instantiated; every member is static.
	 */
	private DebugConfig() {
	}

	/**
	 * The display density of the screen (1.0 at 160 dpi), for sizing views built in code.
	 */
	public static float getDensity(Context context) {
		// Example: 1.5 on a 240 dpi screen, so a 10 dp size comes to 15 px.
		return context.getResources().getDisplayMetrics().density;
	}
}
