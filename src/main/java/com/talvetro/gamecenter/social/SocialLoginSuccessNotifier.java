package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.RequestCallback;

/**
 * Delivers the parsed social login result unchanged to onSuccess.
 */
final class SocialLoginSuccessNotifier implements Runnable {
    final SocialLoginTask loginTask;
    private final RequestCallback callback;
    private final Object result;

    SocialLoginSuccessNotifier(SocialLoginTask loginTask, RequestCallback callback, Object result) {
        this.loginTask = loginTask;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onSuccess(result);
    }
}
