/*
 * Reports a login result to DGC.OnSinaLoginListener like SinaLoginInnerCallback does, but holds
 * DGCInternal directly and sets sinaLoggedIn before notifying the listener, so the listener
 * already sees the new value. Success passes false and the account's player; failure calls
 * onLoginFailed.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.resource.Account;
import com.talvetro.lib.internal.LibraryImpl;
import com.talvetro.lib.internal.BaseInfo;

final class SinaLoginListenerAdapter implements LibraryImpl.LoginCallback {
	SinaLoginListenerAdapter( DGCInternal dgcInternal, DGC.OnSinaLoginListener listener ) {
		this.dgcInternal = dgcInternal;
		this.listener = listener;
	}


	@Override
	public void onFail( BaseInfo error ) {
		dgcInternal.sinaLoggedIn = false;
		if ( listener != null ) {
			listener.onLoginFailed();
		}
	}


	@Override
	public void onSuccess( Account account ) {
		dgcInternal.sinaLoggedIn = true;
		if ( listener != null ) {
			listener.onLoginSucceeded( false, account.player );
		}
	}


	final DGCInternal dgcInternal;
	private final DGC.OnSinaLoginListener listener;
}
