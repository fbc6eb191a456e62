/*
 * Checks the register form, registers through ApiRequest.sendPostRequest, then logs in with the
 * new tokens before the dialog hears of success. Control runs through two nested callbacks. A
 * register failure closes the dialog and shows a toast with the server's error. A login failure
 * goes to onLoginFailed. Success passes the account together with the name and password as typed.
 */
package com.talvetro.gamecenter.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talvetro.gamecenter.bean.QuickRegisterResult;
import com.talvetro.gamecenter.resource.Account;
import com.talvetro.gamecenter.social.ApiRequest;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.LibraryImpl;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.HashMap;

/**
 * Submit button of the register page: checks the name and the two passwords, registers the account
 * with the server, then logs in with the token it gets (as the guest login does) and hands the
 * account and the typed credentials to the dialog.
 */
final class RegisterSubmitClickListener implements View.OnClickListener {
	final LoginDialog dialog;
	private final EditText userInput;
	private final EditText passwordInput;
	private final EditText confirmInput;

	RegisterSubmitClickListener(LoginDialog dialog, EditText userInput, EditText passwordInput,
			EditText confirmInput) {
		this.dialog = dialog;
		this.userInput = userInput;
		this.passwordInput = passwordInput;
		this.confirmInput = confirmInput;
	}

	@Override
	public final void onClick(View v) {
		final DGCInternal sdk = dialog.sdk;
		// All three fields are trimmed, so leading or trailing spaces never reach the server. A
		// password made only of spaces counts as empty.
		final String userName = userInput.getText().toString().trim();
		final String password = passwordInput.getText().toString().trim();
		String confirm = confirmInput.getText().toString().trim();
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			dialog.showToast(sdk.getString("chat_login_failed_empty"));
			return;
		}
		// The confirmation is only compared and never sent; a mismatch stops before any network
		// call.
		if (!password.equals(confirm)) {
			dialog.showToast(sdk.getString("chat_register_hint_pwd_confirm"));
			return;
		}
		dialog.hideKeyboardAndRun();
		ApiRequest.sendPostRequest(userName, password, "", new ResponseCallback() {
			public void onSuccess(Object result) {
				QuickRegisterResult registered = (QuickRegisterResult) result;
				sdk.setAccessToken(registered.token);
				sdk.setRefreshToken(registered.tokenSecret);
				sdk.setAutoLogin(true);
				sdk.setAccessToken(registered.token, registered.tokenSecret);
				sdk.login(new LibraryImpl.LoginCallback() {
					public void onSuccess(Account account) {
						// These two keys are the names under which onLoginSuccess receives the
						// trimmed name and password the player typed.
						HashMap<String, String> credentials = new HashMap<String, String>();
						credentials.put("login_account", userName);
						credentials.put("login_password", password);
						dialog.onLoginSuccess(account, credentials);
					}

					public void onFail(BaseInfo error) {
						dialog.onLoginFailed(error);
					}
				}, true, false);
			}

			public void onFail(BaseInfo error) {
				// On a register failure the dialog is closed, and the text from getErrorMessage is
				// appended to the generic failure string.
				dialog.dismissOnMainThread();
				dialog.showToast(sdk.getString("chat_login_fail") + ", " + sdk.getErrorMessage(error));
			}
		});
	}
}
