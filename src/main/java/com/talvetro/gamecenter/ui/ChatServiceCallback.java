package com.talvetro.gamecenter.ui;

import android.text.TextUtils;

import com.talvetro.gamecenter.bean.ChatServiceResponse;
import com.talvetro.lib.internal.ApiError;
import com.talvetro.lib.internal.RequestCallback;

/**
 * A non-empty URL switches the dialog to social login; an empty or null one shows an error toast
 * instead.
 */
final class ChatServiceCallback implements RequestCallback {

    final ChatServiceClickListener parent;
    
    ChatServiceCallback(ChatServiceClickListener chatServiceClickListener) {
		this.parent = chatServiceClickListener;
	}

	@Override
    public final void onSuccess(Object obj) {
    	parent.owner.dismissOnMainThread();
        final ChatServiceResponse msg = (ChatServiceResponse) obj;
        parent.owner.url = msg.url;
        if (!TextUtils.isEmpty(parent.owner.url)) {
        	// The back handler is set before the social view opens, so Back goes to
        	// SocialBackHandler.
        	parent.owner.backHandler = parent.owner.new SocialBackHandler();
        	parent.owner.showSocialLogin(1);
           
        } else {
        	parent.owner.showToast(parent.owner.sdk.getString("chat_service_error"));
        }
        return;
    }

    @Override
    public final void onFail(ApiError error) {
    	parent.owner.dismissOnMainThread();
    	parent.owner.showToast(parent.owner.sdk.getErrorMessage(error));
        return;
    }

}
