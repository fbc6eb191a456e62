/*
 * Holds only the callback interface for account creation; the private constructor stops the class
 * itself from being instantiated.
 */
package com.talvetro.lib.account;

import com.talvetro.lib.internal.BaseInfo;

/**
 * Account creation from the web pages; the outcome goes to a RegisterCallback.
 */
public final class AccountRegister {
	public interface RegisterCallback {
		public void onRegistered(String userName, String password);

		public void onRegisterFailed(BaseInfo error);
	}

	private AccountRegister() {
	}
}
