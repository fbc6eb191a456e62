package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.RequestError;
import com.talvetro.lib.internal.RequestListener;

/**
 * Only shows a localized toast; the response object and error details are not passed on.
 */
final class UpdateSnsResultCallback implements RequestListener {

	final UpdateSnsCallback owner;

	UpdateSnsResultCallback(UpdateSnsCallback updatesnscallback) {
		owner = updatesnscallback;
	}

	@Override
	public final void onSuccess(Object obj) {
		owner.internal.makeToast(owner.internal.getLocalizedString("update_sns_suc"));
	}

	@Override
	public final void onFail(RequestError error) {
		owner.internal.makeToast(owner.internal.getLocalizedString("update_sns_failed"));
	}
}
