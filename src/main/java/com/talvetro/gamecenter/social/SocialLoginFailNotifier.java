package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

/**
 * Delivers a failed social login result; result must be an BaseInfo or the cast throws.
 */
final class SocialLoginFailNotifier implements Runnable {
    final SocialLoginTask loginTask;
    private final ResponseCallback callback;
    private final Object result;

    SocialLoginFailNotifier(SocialLoginTask loginTask, ResponseCallback callback, Object result) {
        this.loginTask = loginTask;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onFail((BaseInfo) result);
    }
}
