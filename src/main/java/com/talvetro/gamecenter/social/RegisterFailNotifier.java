package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

/**
 * Delivers a failed registration; result must be an BaseInfo or the cast throws.
 */
final class RegisterFailNotifier implements Runnable {
    final RegisterTask registerTask;
    private final ResponseCallback callback;
    private final Object result;

    RegisterFailNotifier(RegisterTask registerTask, ResponseCallback callback, Object result) {
        this.registerTask = registerTask;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onFail((BaseInfo) result);
    }
}
