/*
 * Handles the first stage of a login. On success it stores the returned user id and access token,
 * marks the session logged in, saves the credentials, sets the token key and secret, and only then
 * starts DGCInternal.login with SinaLoginInnerCallback, which reports the final result. The
 * listener hears onLoginFailed from this class only when this first request fails.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.bean.LoginResult;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class SinaLoginCallback implements ResponseCallback {
	SinaLoginCallback( DGCInternal dgcInternal, DGC.OnSinaLoginListener listener ) {
		this.dgcInternal = dgcInternal;
		this.listener = listener;
	}


	@Override
	public void onSuccess( Object responseObject ) {
		LoginResult loginResult = (LoginResult)responseObject;
		DGCInternal internal = DGCInternal.getInstance();
		internal.setUserId( loginResult.userId );
		internal.setAccessToken( loginResult.accessToken );
		dgcInternal.setLoggedIn( true );
		dgcInternal.saveCredentials( loginResult.userId, loginResult.accessToken );
		dgcInternal.setAccessToken( loginResult.tokenKey, loginResult.tokenSecret );
		dgcInternal.login( new SinaLoginInnerCallback( this, listener ), true, false );
	}


	@Override
	public void onFail( BaseInfo error ) {
		if ( listener != null ) {
			listener.onLoginFailed();
		}
		// sinaLoggedIn is cleared on failure so later checks do not treat the session as active.
		dgcInternal.sinaLoggedIn = false;
	}


	final DGCInternal dgcInternal;
	private final DGC.OnSinaLoginListener listener;
}
