/*
 * Stand-in for the Sina Weibo Android SDK single sign-on handler
 * (com.weibo.sdk.android.sso.SsoHandler).
 *
 * There is no Weibo client on this machine, so authorize() does not start one: it signs in a
 * stand-in user and calls onComplete(Bundle) on the main thread with "access_token", "uid",
 * "expires_in" and "remind_in", as the SDK does after a successful SSO. The user id can be set
 * with the system property "weibo.standin.uid" (default 1000000001); the token names the app key
 * and the user, "standin_<appKey>_<uid>", so a stand-in Weibo server can tell whom it belongs to.
 * The stand-in user's answer can be set with the system property "weibo.standin.answer": "allow"
 * (default), "cancel" (the user refuses: onCancel) or "error" (the SSO fails: onError).
 *
 * authorizeCallBack() handles only the SDK's own request code (32973), reading the same keys from
 * the result extras (RESULT_OK) or reporting onCancel (RESULT_CANCELED); other request codes are
 * ignored, since the game forwards every activity result.
 */
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;

public class SsoHandler {

	/** Request code the SDK uses for the Weibo client's SSO activity. */
	public static final int DEFAULT_AUTH_ACTIVITY_CODE = 32973;

	private static final String EXPIRES_IN = "86400";

	private final Activity activity;
	private final Weibo weibo;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, Weibo weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	/**
	 * Unlike the SDK, whose authorize binds to the Weibo client's SSO service and falls back to
	 * the web authorization dialog when that fails, this stub opens neither and answers only from
	 * system properties.
	 */
	public void authorize(final WeiboAuthListener listener) {
		this.listener = listener;
		final String uid = System.getProperty("weibo.standin.uid", "1000000001");
		final String answer = System.getProperty("weibo.standin.answer", "allow");
		final Bundle values = new Bundle();
		values.putString("access_token", "standin_" + weibo.appKey + "_" + uid);
		values.putString("uid", uid);
		values.putString("expires_in", EXPIRES_IN);
		values.putString("remind_in", EXPIRES_IN);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (answer.equals("cancel")) {
					listener.onCancel();
				} else if (answer.equals("error")) {
					listener.onError(new WeiboDialogError("stand-in user " + uid + ": authorization failed"));
				} else {
					listener.onComplete(values);
				}
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTH_ACTIVITY_CODE || listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
			Bundle values = new Bundle();
			values.putString("access_token", data.getStringExtra("access_token"));
			values.putString("uid", data.getStringExtra("uid"));
			String expires = data.getStringExtra("expires_in");
			values.putString("expires_in", expires != null ? expires : EXPIRES_IN);
			listener.onComplete(values);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		}
	}
}
