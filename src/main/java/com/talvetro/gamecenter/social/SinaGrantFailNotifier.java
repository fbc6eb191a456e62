package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.ApiError;
import com.talvetro.lib.internal.RequestCallback;

/**
 * Delivers a failed grant; result must be an ApiError or the cast throws.
 */
final class SinaGrantFailNotifier implements Runnable {
    final SinaGrantTask grantTask;
    private final RequestCallback callback;
    private final Object result;

    SinaGrantFailNotifier(SinaGrantTask grantTask, RequestCallback callback, Object result) {
        this.grantTask = grantTask;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onFail((ApiError) result);
    }
}
