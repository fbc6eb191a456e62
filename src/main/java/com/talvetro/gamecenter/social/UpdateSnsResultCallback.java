/*
 * Tells the user the outcome of an SNS status update as a toast, looking up the success or failure
 * string by key through the owning callback's internal object.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class UpdateSnsResultCallback implements ResponseCallback {

	final UpdateSnsCallback owner;

	UpdateSnsResultCallback(UpdateSnsCallback updatesnscallback) {
		owner = updatesnscallback;
	}

	@Override
	public final void onSuccess(Object obj) {
		owner.internal.makeToast(owner.internal.getString("update_sns_suc"));
	}

	@Override
	public final void onFail(BaseInfo error) {
		owner.internal.makeToast(owner.internal.getString("update_sns_failed"));
	}
}
