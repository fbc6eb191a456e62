/*
 * Handles the result of a token refresh started after a 401 login response. On success it stores
 * the new token pair on the library through handler.client.library and then calls login again with
 * the same callback and retry flag. On failure it reports the error to the callback, if there is
 * one.
 */
package com.talvetro.lib.internal;

import com.talvetro.lib.request.RequestTask;

final class RefreshRetryCallback implements RequestTask.Callback {
    final UnauthorizedRetryHandler handler;
    private final LibraryImpl.LoginCallback callback;
    private final boolean retry;

    RefreshRetryCallback(UnauthorizedRetryHandler handler, LibraryImpl.LoginCallback callback, boolean retry) {
        this.handler = handler;
        this.callback = callback;
        this.retry = retry;
    }

    @Override
    public final void onTokenRefreshed(String accessToken, String refreshToken) {
        handler.client.library.setAccessToken(accessToken);
        handler.client.library.setRefreshToken(refreshToken);
        handler.client.library.putCustomValue(accessToken, refreshToken);
        if (handler.client.library.listener != null) {
            AppListener appListener = handler.client.library.listener;
        }
        // Runs only after all three stores, so the new tokens are set on the library before login
        // is called again.
        handler.client.library.login(callback, retry, false);
    }

    @Override
    public final void onRefreshError(BaseInfo error) {
        // Only the retrying default listener resets the logging-in flag and registers the
        // connectivity receiver; other callers only get onFail.
        if (retry && callback == handler.client.library.defaultListener) {
            handler.client.library.setLoggingIn(false);
            handler.client.library.registerConnectivityReceiver();
        }
        // Callback may be null, in which case the error is dropped here.
        if (callback != null) {
            callback.onFail(error);
        }
    }
}
