package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

/**
 * Delivers a failed grant; result must be an BaseInfo or the cast throws.
 */
final class SinaGrantFailNotifier implements Runnable {
    final SinaGrantTask grantTask;
    private final ResponseCallback callback;
    private final Object result;

    SinaGrantFailNotifier(SinaGrantTask grantTask, ResponseCallback callback, Object result) {
        this.grantTask = grantTask;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onFail((BaseInfo) result);
    }
}
