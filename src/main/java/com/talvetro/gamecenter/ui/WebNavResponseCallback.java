/*
 * Handles responses to DGCWebNav requests. Only request type 4 is acted on, and failures are
 * ignored.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class WebNavResponseCallback implements ResponseCallback {

	@Override
	public final void onFail(BaseInfo baseInfo) {
	}

	@Override
	public final void onSuccess(Object data) {
		if (requestType == 4)
			try {
				// data must be a JSON string containing a "result" object. Malformed JSON is
				// caught and only its stack trace is printed.
				JSONObject object = (new JSONObject(((String) data))).getJSONObject("result");
				// A redirect takes priority: a new surface web view is created, focused and shown
				// with the loading view before the URL loads. Without a redirect, the "success"
				// flag chooses the send-success or send-fail toast. If neither key is present,
				// nothing happens.
				if (object.has("redirect")) {
					String redirect = object.getString("redirect");
					if (redirect != null) {
						nav.createSurfaceWebView();
						nav.webView.requestFocus();
						nav.loadingView.setVisibility(View.VISIBLE);
						nav.webView.loadUrl(redirect);
					}
				} else if (object.has("success"))
					if (object.getBoolean("success"))
						nav.mInternal.makeToast(DGCInternal.getInstance().getString(
								"SEND_SUCCESS"));
					else
						nav.mInternal.makeToast(DGCInternal.getInstance().getString(
								"SEND_FAIL"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	WebNavResponseCallback(DGCWebNav webnav, int requesttype) {
		super();
		nav = webnav;
		requestType = requesttype;
	}

	final DGCWebNav nav;
	private final int requestType;
}
