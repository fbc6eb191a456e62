/*
 * Completes the login that follows account creation. On success it records the player, shows the
 * creation toast and reports success. It then notifies the delegate through both onUserLoggedIn
 * forms, runs the logged-in handling and clears the logging-in flag. On failure it only reports
 * the error message.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.resource.Account;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.LibraryImpl;

final class CreateAccountCallback implements LibraryImpl.LoginCallback {
	final CreateAccountListener parent;

	CreateAccountCallback(CreateAccountListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onSuccess(Account account) {
		// The SDK plays on as the account logged in here.
		parent.webNav.mInternal.setPlayer(account.player);
		DGCInternal.getInstance().makeToast(DGCInternal.getInstance().getString("CREATE_NEW_ACCOUNT_SUC"));
		parent.webNav.mInternal
				.notifyLoginResult((String) null, true);
		DGCDelegate delegate = parent.webNav.mInternal
				.getDelegate();
		// The delegate is optional; without one, the remaining steps still run.
		if (delegate != null) {
			delegate.onUserLoggedIn(account.player);
			delegate.onUserLoggedIn();
		}
		parent.webNav.mInternal.handleLoggedIn();

		parent.webNav.mInternal.setLoggingIn(false);
	}

	@Override
	public final void onFail(BaseInfo am) {
		parent.webNav.mInternal.notifyLoginResult(parent.webNav.mInternal.getErrorMessage(am), false);
	}
}
