/*
 * Reports a request result back to the page by running JavaScript on webNav. Success sends
 * JsResponse.build(true, null). Failure sends false with the error message that nav's mInternal
 * derives from baseInfo.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.social.JsResponse;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class WebNavJsCallback implements ResponseCallback {

	@Override
	public final void onFail(BaseInfo baseInfo) {
		webNav.executeJavascript(JsResponse.build(false, nav.mInternal.getErrorMessage(baseInfo)));
	}

	@Override
	public final void onSuccess(Object data) {
		webNav.executeJavascript(JsResponse.build(true, null));
	}

	WebNavJsCallback(DGCWebNav webnav, DGCWebNav webnav1) {
		super();
		nav = webnav;
		webNav = webnav1;
	}

	final DGCWebNav nav;
	private final DGCWebNav webNav;
}
