/*
 * Shows a toast for the outcome of an Sns update request, using the string "update_sns_suc" on
 * success and "update_sns_failed" on failure. The payload and the error details are not shown.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class SnsUpdateCallback implements ResponseCallback {

	final DGCInternal internal;

	SnsUpdateCallback(DGCInternal internal) {
		this.internal = internal;
	}

	public final void onSuccess(Object result) {
		internal.makeToast(internal.getString("update_sns_suc"));
	}

	public final void onFail(BaseInfo baseInfo) {
		internal.makeToast(internal.getString("update_sns_failed"));
	}
}
