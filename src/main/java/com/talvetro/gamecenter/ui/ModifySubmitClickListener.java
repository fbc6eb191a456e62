/*
 * Checks the account-change form when it is submitted, then calls updateAccount and handles both
 * outcomes. The fields come from the EditTexts given at construction; which fields count depends
 * on regAccount and on the current player's hasPassword, decided again on each click.
 */
package com.talvetro.gamecenter.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.social.DGCInternal;

/**
 * Submit button of the account-change page. A generated (guest) account or a player with no
 * password picks a new user name and password; a player with a password keeps the name and gives
 * the old password with the new one. The change goes to the server; on success the new
 * credentials are kept for the next login, the guest settings are dropped and the login page
 * shows again.
 */
final class ModifySubmitClickListener implements View.OnClickListener {
	final LoginDialog dialog;
	/**
	 * When true a new user name is always required, even if the player has a password.
	 */
	private final boolean regAccount;
	private final DGCInternal sdk;
	private final EditText newUserInput;
	private final EditText newPasswordInput;
	private final EditText confirmPasswordInput;
	private final EditText oldPasswordInput;

	ModifySubmitClickListener(LoginDialog dialog, boolean regAccount, DGCInternal sdk,
			EditText newUserInput, EditText newPasswordInput, EditText confirmPasswordInput,
			EditText oldPasswordInput) {
		this.dialog = dialog;
		this.regAccount = regAccount;
		this.sdk = sdk;
		this.newUserInput = newUserInput;
		this.newPasswordInput = newPasswordInput;
		this.confirmPasswordInput = confirmPasswordInput;
		this.oldPasswordInput = oldPasswordInput;
	}

	@Override
	public final void onClick(View v) {
		Player player = sdk.getPlayer();
		// The same three cases as the page: only a player with a password keeps the name.
		boolean keepName = !regAccount && player != null && player.hasPassword;
		// Every input is trimmed, so " ab " is sent as "ab".
		final String userName = keepName ? player.nickname : newUserInput.getText().toString().trim();
		final String password = newPasswordInput.getText().toString().trim();
		String confirm = confirmPasswordInput.getText().toString().trim();
		// Null when the name is not kept; updateAccount then gets no old password.
		String oldPassword = keepName ? oldPasswordInput.getText().toString().trim() : null;
		// An empty name, an empty new password or, when the name is kept, an empty old password
		// all give the same toast. The confirmation is not checked here; an empty confirmation
		// fails the match below instead.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)
				|| (keepName && TextUtils.isEmpty(oldPassword))) {
			dialog.showToast(sdk.getString("chat_login_failed_empty"));
			return;
		}
		// Compared after trimming, so "abc" and "abc " count as equal.
		if (!password.equals(confirm)) {
			dialog.showToast(sdk.getString("chat_modify_verify_pwd"));
			return;
		}
		dialog.hideKeyboardAndRun();
		sdk.updateAccount(userName, password, oldPassword, new DGC.UpdateAccountCallback() {
			public void onUpdateSuccess(Player newPlayerInfo) {
				dialog.dismissOnMainThread();
				// The stored credentials are the trimmed values sent to the server. Both guest
				// preference keys are removed after a successful change.
				sdk.setCredentials(userName, password);
				sdk.removePref("automatically_generated_user_nickname");
				sdk.removePref("automatically_generated_user_pwd");
				dialog.showToast(sdk.getString("chat_modify_account_title") + ": " + userName);
				dialog.showLoginPage();
			}

			// The server's message is shown as it is; the form keeps its text, so the player can
			// correct it and submit again.
			public void onUpdateFailed(String errorMessage) {
				dialog.dismissOnMainThread();
				dialog.showToast(errorMessage);
			}
		});
	}
}
