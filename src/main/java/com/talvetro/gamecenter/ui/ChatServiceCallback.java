/*
 * Handles the reply to the chat service request sent by ChatServiceClickListener. Both paths first
 * dismiss the login dialog's progress on the main thread. On success with a non-empty auth URL it
 * opens the social login view; an empty URL or a failure shows a toast instead.
 */
package com.talvetro.gamecenter.ui;

import android.text.TextUtils;

import com.talvetro.gamecenter.bean.LoginResult;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class ChatServiceCallback implements ResponseCallback {

    final ChatServiceClickListener parent;
    
    ChatServiceCallback(ChatServiceClickListener chatServiceClickListener) {
		this.parent = chatServiceClickListener;
	}

	@Override
    public final void onSuccess(Object obj) {
    	parent.owner.dismissOnMainThread();
        final LoginResult msg = (LoginResult) obj;
        // The URL is stored on the dialog even when it is null or empty, so the dialog always
        // holds the latest reply.
        parent.owner.url = msg.authUrl;
        if (!TextUtils.isEmpty(parent.owner.url)) {
        	// The back handler is set before the social view opens, so Back goes to
        	// FallbackBackHandler.
        	parent.owner.backHandler = parent.owner.new FallbackBackHandler();
        	parent.owner.showSocialLogin(1);
           
        } else {
        	parent.owner.showToast(parent.owner.sdk.getString("chat_service_error"));
        }
        return;
    }

    @Override
    public final void onFail(BaseInfo error) {
    	parent.owner.dismissOnMainThread();
    	// The toast text is whatever the SDK maps this error to.
    	parent.owner.showToast(parent.owner.sdk.getErrorMessage(error));
        return;
    }

}
