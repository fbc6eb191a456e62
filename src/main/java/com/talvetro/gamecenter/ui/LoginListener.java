/*
 * Receives a registration outcome. On success the returned name and password are saved as
 * credentials, user name and password, auto-login is enabled, and a login starts with a
 * LoginCallback. On failure the error message is reported as a failed login.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.account.AccountRegister;
import com.talvetro.lib.internal.BaseInfo;

final class LoginListener implements AccountRegister.RegisterCallback {
	final DGCWebNav webNav;

	LoginListener(DGCWebNav webNav) {
		this.webNav = webNav;
	}

	@Override
	public final void onRegistered(String paramString1, String paramString2) {
		DGCInternal localDGCInternal = webNav.mInternal;
		localDGCInternal.setCredentials(paramString1, paramString2);
		localDGCInternal.setUserName(paramString1);
		localDGCInternal.setPassword(paramString2);
		localDGCInternal.setAutoLogin(true);
		localDGCInternal.login(new LoginCallback(
				this), true, false);
	}

	@Override
	public final void onRegisterFailed(BaseInfo am) {
		webNav.mInternal.notifyLoginResult(
				webNav.mInternal.getErrorMessage(am), false);
	}
}
