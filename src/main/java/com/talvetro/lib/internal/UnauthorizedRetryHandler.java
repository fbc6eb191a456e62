/*
 * Judges each login HTTP response. Status 200 passes, 401 with retryOn401 starts a refresh task
 * whose RefreshRetryCallback repeats the login, and every other status counts as a failure.
 */
package com.talvetro.lib.internal;

import com.talvetro.lib.http.HttpResponse;
import com.talvetro.lib.http.ResponseHandler;
import com.talvetro.lib.request.RequestTask;

final class UnauthorizedRetryHandler implements ResponseHandler {
    final LoginTask client;
    private final boolean retryOn401;
    private final LibraryImpl.LoginCallback callback;
    private final boolean retryAfterRefresh;

    UnauthorizedRetryHandler(LoginTask client, boolean retryOn401, LibraryImpl.LoginCallback callback, boolean retryAfterRefresh) {
        this.client = client;
        this.retryOn401 = retryOn401;
        this.callback = callback;
        this.retryAfterRefresh = retryAfterRefresh;
    }

    @Override
    public final int getRetryCount() {
        // Always a single retry.
        return 1;
    }

    @Override
    public final boolean isFailure(HttpResponse response) {
        boolean failure = false;
        int statusCode = response.statusCode;
        if (statusCode != 200) {
            // For example, 401 with retryOn401 false, or status 500, both set failure to true.
            if (statusCode == 401 && retryOn401) {
                // Refresh the token and log in again instead of reporting a failure.
                RequestTask retryTask = TaskScheduler.obtain(4);
                // retryAfterRefresh becomes the retry flag that RefreshRetryCallback passes back
                // to login.
                retryTask.setListener(new RefreshRetryCallback(this, callback, retryAfterRefresh));
                retryTask.start();
            } else {
                failure = true;
            }
        }
        // A 401 that started a refresh returns false, so its outcome reaches the callback through
        // RefreshRetryCallback instead.
        return failure;
    }
}
