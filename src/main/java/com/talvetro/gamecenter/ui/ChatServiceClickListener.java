/*
 * Click handler that hides the keyboard and then sends the chat service request with a null
 * argument. The reply goes to ChatServiceCallback, which reaches back to the same LoginDialog
 * through owner.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

import com.talvetro.gamecenter.social.ApiRequest;

final class ChatServiceClickListener implements View.OnClickListener {
    
    final LoginDialog owner; 
	ChatServiceClickListener(LoginDialog loginDialog) {
		this.owner = loginDialog;
	}

	@Override
	public final void onClick(View v) {
		owner.hideKeyboardAndRun();
        ApiRequest.sendMapRequest(null,
                new ChatServiceCallback(this));
        return;
	}

}
