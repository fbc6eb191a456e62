/*
 * Relays a library response back to the page as the callback script for the call id given at
 * construction. The script carries either success or the failure's error message.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.social.JavascriptBuilder;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class JsResultCallback implements ResponseCallback {
	private final int callId;
	final DGCWebNav webNav;

	JsResultCallback(DGCWebNav webNav, int callId) {
		this.webNav = webNav;
		this.callId = callId;
	}

	@Override
	public final void onSuccess(Object result) {
		// The result object itself is not forwarded; only the success flag is.
		webNav.executeJavascript(JavascriptBuilder.callbackScript(callId, true, null));
	}

	@Override
	public final void onFail(BaseInfo e) {
		webNav.executeJavascript(JavascriptBuilder.callbackScript(callId, false, webNav.mInternal.getErrorMessage(e)));
	}
}
