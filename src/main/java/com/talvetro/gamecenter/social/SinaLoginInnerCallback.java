/*
 * Receives the result of the second login step that SinaLoginCallback starts. It notifies the
 * listener, passing false and the account's player on success, and records the outcome in the
 * owner's DGCInternal sinaLoggedIn flag. The listener runs before the flag is updated, so code
 * inside it still sees the old value.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.resource.Account;
import com.talvetro.lib.internal.LibraryImpl;
import com.talvetro.lib.internal.BaseInfo;

final class SinaLoginInnerCallback implements LibraryImpl.LoginCallback {
	SinaLoginInnerCallback( SinaLoginCallback owner, DGC.OnSinaLoginListener listener ) {
		this.owner = owner;
		this.listener = listener;
	}


	@Override
	public void onFail( BaseInfo error ) {
		if ( listener != null ) {
			listener.onLoginFailed();
		}
		owner.dgcInternal.sinaLoggedIn = false;
	}


	@Override
	public void onSuccess( Account account ) {
		if ( listener != null ) {
			listener.onLoginSucceeded( false, account.player );
		}
		owner.dgcInternal.sinaLoggedIn = true;
	}


	final SinaLoginCallback owner;
	private final DGC.OnSinaLoginListener listener;
}
