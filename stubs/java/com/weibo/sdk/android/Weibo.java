/*
 * Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.Weibo).
 * Holds the app key and redirect URL that SsoHandler authorizes with.
 */
package com.weibo.sdk.android;

public class Weibo {

	private static Weibo instance;

	public final String appKey;
	public final String redirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	/** One instance per process, like the SDK; a new key or redirect URL replaces the old one. */
	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null || !same(instance.appKey, appKey) || !same(instance.redirectUrl, redirectUrl)) {
			instance = new Weibo(appKey, redirectUrl);
		}
		return instance;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
