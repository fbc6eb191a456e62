/*
 * Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.WeiboDialogError).
 */
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboDialogError(String message) {
		super(message);
	}
}
