/*
 * Runnable that SocialLoginTask posts through postToMain to hand the parsed login reply to the
 * callback's onSuccess; it is built only for a non-null callback.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.ResponseCallback;

final class SocialLoginSuccessNotifier implements Runnable {
    final SocialLoginTask loginTask;
    private final ResponseCallback callback;
    private final Object result;

    SocialLoginSuccessNotifier(SocialLoginTask loginTask, ResponseCallback callback, Object result) {
        this.loginTask = loginTask;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onSuccess(result);
    }
}
