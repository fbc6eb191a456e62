/*
 * Creates a guest account in one tap. It hides the keyboard, generates a username and a random
 * password, puts both into the login fields and posts them as a request handled by
 * QuickLoginCallback.
 */
package com.talvetro.gamecenter.ui;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.talvetro.gamecenter.social.ApiRequest;
import com.talvetro.gamecenter.social.DGCInternal;

final class QuickLoginClickListener implements View.OnClickListener {
	private final EditText entry;
	final LoginDialog owner;
	private final EditText pinBox;

	QuickLoginClickListener(LoginDialog loginDialog, EditText entry,
			EditText pinBox) {
		this.owner = loginDialog;
		this.pinBox = pinBox;
		this.entry = entry;
	}

	@Override
	public final void onClick(View view) {
		owner.hideKeyboardAndRun();
		final String username = owner.generateGuestUsername();
        final String password = owner.generateRandomPassword();
        entry.setText(username);
		// Switching the pin field to plain text input makes the generated password visible instead
		// of masked.
		pinBox.setInputType(InputType.TYPE_CLASS_TEXT);
		pinBox.setText(password);
		final DGCInternal dgc2 = DGCInternal.getInstance();
		// The same username and password go both into the request and into the callback, which
		// passes them on after login.
		ApiRequest.sendPostRequest(username, password, "1",
                new QuickLoginCallback(this, dgc2, password, username));
        return;
	}
}
