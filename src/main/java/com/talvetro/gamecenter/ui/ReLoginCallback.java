/*
 * Finishes a login started by ReLoginListener. On success it records the player, reports success,
 * tells the delegate through both onUserLoggedIn forms, runs the logged-in handling and then
 * clears the logging-in flag. On failure it only reports the error message.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.resource.Account;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.LibraryImpl;

final class ReLoginCallback implements LibraryImpl.LoginCallback {
	final ReLoginListener parent;

	ReLoginCallback(ReLoginListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onSuccess(Account account) {
		// The SDK plays on as the account logged in here.
		parent.webNav.mInternal.setPlayer(account.player);
		parent.webNav.mInternal
				.notifyLoginResult((String) null, true);
		DGCDelegate delegate = parent.webNav.mInternal
				.getDelegate();
		// Without a delegate both calls are skipped and the remaining steps still run.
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
