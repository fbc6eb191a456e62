package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.ApiError;
import com.talvetro.lib.internal.RequestCallback;

/**
 * Delivers a failed social login result; result must be an ApiError or the cast throws.
 */
final class SocialLoginFailNotifier implements Runnable {
    final SocialLoginTask loginTask;
    private final RequestCallback callback;
    private final Object result;

    SocialLoginFailNotifier(SocialLoginTask loginTask, RequestCallback callback, Object result) {
        this.loginTask = loginTask;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onFail((ApiError) result);
    }
}
