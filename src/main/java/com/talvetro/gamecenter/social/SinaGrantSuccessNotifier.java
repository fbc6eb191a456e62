package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.RequestCallback;

/**
 * Delivers the parsed grant result unchanged to onSuccess.
 */
final class SinaGrantSuccessNotifier implements Runnable {
    final SinaGrantTask grantTask;
    private final RequestCallback callback;
    private final Object result;

    SinaGrantSuccessNotifier(SinaGrantTask grantTask, RequestCallback callback, Object result) {
        this.grantTask = grantTask;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onSuccess(result);
    }
}
