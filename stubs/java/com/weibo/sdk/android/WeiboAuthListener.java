/*
 * Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.WeiboAuthListener).
 * Only the callbacks the project's code implements or calls.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onComplete(String response);

	void onWeiboException(WeiboException e);

	void onError(Exception e);

	void onError(WeiboDialogError e);

	void onCancel();
}
