/*
 * Runnable that posts the prepared invite parameters to the Weibo game invite endpoint and reports
 * through a WeiboAuthListener. A JSON array reply becomes a Bundle of id strings handed to
 * onComplete. HTTP failures and unparsable replies go to onError.
 */
package com.talvetro.gamecenter.sns.sina;

import android.os.Bundle;
import android.text.TextUtils;

import com.talvetro.lib.util.LibLog;
import com.weibo.sdk.android.WeiboAuthListener;
import com.telrifen.android.http.HttpClient;
import com.telrifen.android.http.HttpException;
import com.telrifen.android.sdk.Wyx;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SinaInviteTask implements Runnable {
	final SinaManager owner;
	private final WeiboAuthListener listener;
	private final ArrayList params;

	SinaInviteTask(SinaManager manager, ArrayList params,
			WeiboAuthListener listener) {
		this.owner = manager;
		this.params = params;
		this.listener = listener;
	}

	public final void run() {
		HttpClient httpClient = new HttpClient();
		String result = null;
		// The outer try also catches a JSONException raised while parsing an error body inside the
		// HttpException handler, not just one from the normal reply.
		try {
			try {
				result = httpClient.post("https://api.weibo.com/game/1/invite/send.json",
						this.params).asString();
				LibLog.debug("SinaInternal", "doSinaSdkInviteFriends result = " + result);

				JSONArray jsonArray = new JSONArray(result);
				String[] invitedIds = new String[jsonArray.length()];

				for (int i = 0; ; ++i) {
					if (i >= jsonArray.length()) {
						Bundle bundle = new Bundle();
						bundle.putStringArray(Wyx.INVITEDIDS_KEY, invitedIds);
						if (this.listener != null)
							this.listener.onComplete(bundle);
						return;
					}
					// Each element goes through String.valueOf, so a numeric id 123 becomes "123".
					invitedIds[i] = String.valueOf(jsonArray.get(i));
				}
			} catch (HttpException httpException) {
				// A service error reply carries its own code and message
				if (result != null) {
					JSONObject errorObject = new JSONObject(result);
					String errorCode = errorObject.optString("error_code");
					if (!TextUtils.isEmpty(errorCode)) {
						String errorMsg = errorObject.optString("error");
						if (this.listener != null)
							this.listener.onError(new HttpException(errorMsg, Integer.valueOf(errorCode).intValue()));
						return;
					}
				}
				if (this.listener != null)
					this.listener.onError(httpException);
				return;
			}
		} catch (JSONException jsonException) {
			// A reply that is not a JSON array, such as a JSON object, ends up here and is
			// reported to onError.
			if (this.listener != null)
				this.listener.onError(jsonException);
		}
	}
}
