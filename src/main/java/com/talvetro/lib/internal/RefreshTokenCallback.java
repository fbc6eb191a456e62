/*
 * Saves a refreshed access and refresh token pair on LibraryImpl and then tells an optional
 * TokenCallback that the refresh completed.
 */
package com.talvetro.lib.internal;

import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.lib.request.RequestTask;

/**
 * Stores refreshed tokens on success; on error the existing tokens stay unchanged and the error is
 * only logged when DebugConfig.DEBUG is set.
 */
final class RefreshTokenCallback implements RequestTask.Callback {
    final LibraryImpl library;
    private final LibraryImpl.TokenCallback callback;

    RefreshTokenCallback(LibraryImpl library, LibraryImpl.TokenCallback callback) {
        this.library = library;
        this.callback = callback;
    }

    @Override
    public final void onTokenRefreshed(String accessToken, String refreshToken) {
        if (DebugConfig.DEBUG) {
            Log.i("refreshAccessToken", "refresh token success!");
        }
        // The pair goes through putCustomValue before the two setters, which is the reverse of the
        // order in RefreshRetryCallback.
        this.library.putCustomValue(accessToken, refreshToken);
        this.library.setAccessToken(accessToken);
        this.library.setRefreshToken(refreshToken);
        // onComplete fires only after all three stores have run; a null callback is allowed.
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }

    /**
     * The TokenCallback is never called here, so a caller waiting for onComplete gets no signal
     * when the refresh fails.
     */
    @Override
    public final void onRefreshError(BaseInfo error) {
        if (DebugConfig.DEBUG) {
            Log.i("refreshAccessToken", "refresh token failed, " + error);
        }
    }
}
