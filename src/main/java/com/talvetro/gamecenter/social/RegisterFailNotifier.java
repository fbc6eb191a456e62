package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.ApiError;
import com.talvetro.lib.internal.RequestCallback;

/**
 * Delivers a failed registration; result must be an ApiError or the cast throws.
 */
final class RegisterFailNotifier implements Runnable {
    final RegisterTask registerTask;
    private final RequestCallback callback;
    private final Object result;

    RegisterFailNotifier(RegisterTask registerTask, RequestCallback callback, Object result) {
        this.registerTask = registerTask;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onFail((ApiError) result);
    }
}
