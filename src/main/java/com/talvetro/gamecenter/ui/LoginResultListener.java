package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.resource.Account;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.LibraryImpl;

import java.util.HashMap;

/**
 * Adds the entered credentials to the account on success and passes both outcomes to
 * the login dialog of the outer owner.
 */
final class LoginResultListener implements LibraryImpl.LoginCallback {
	private final String account;
	final NameLoginResultListener owner;
	
	private final String password;

	LoginResultListener(NameLoginResultListener nameLoginResultListener,
			String username, String password2) {
		this.owner = nameLoginResultListener;
		account = username;
		password = password2;
	}

	@Override
	public final void onSuccess(Account account) {
		final HashMap<Object, Object> map = new HashMap<Object, Object>();
		// The map carries the plaintext username and password on to the success handler.
		map.put("login_account", this.account);
		map.put("login_password", this.password);
		owner.listener.dialog.onLoginSuccess(account, map);
	}

	@Override
	public final void onFail(BaseInfo result) {
		owner.listener.dialog.onLoginFailed(result);
	}

}
