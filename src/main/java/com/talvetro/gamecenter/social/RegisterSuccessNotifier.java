/*
 * Runnable that RegisterTask posts through postToMain to hand the parsed registration reply to the
 * callback's onSuccess; it is built only for a non-null callback.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.ResponseCallback;

final class RegisterSuccessNotifier implements Runnable {
    final RegisterTask registerTask;
    private final ResponseCallback callback;
    private final Object result;

    RegisterSuccessNotifier(RegisterTask registerTask, ResponseCallback callback, Object result) {
        this.registerTask = registerTask;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onSuccess(result);
    }
}
