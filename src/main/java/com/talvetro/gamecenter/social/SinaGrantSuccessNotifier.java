/*
 * Runnable that SinaGrantTask posts through postToMain to hand the parsed grant reply to the
 * callback's onSuccess; it is built only for a non-null callback.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.ResponseCallback;

final class SinaGrantSuccessNotifier implements Runnable {
    final SinaGrantTask grantTask;
    private final ResponseCallback callback;
    private final Object result;

    SinaGrantSuccessNotifier(SinaGrantTask grantTask, ResponseCallback callback, Object result) {
        this.grantTask = grantTask;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onSuccess(result);
    }
}
