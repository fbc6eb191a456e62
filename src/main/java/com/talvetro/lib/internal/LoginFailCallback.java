/*
 * Handles the outcome of a token request. On success it stores the new pair in the library, marks
 * it ready and starts the login again with the default listener. On failure it clears the
 * logging-in flag and reports the error with stage 0, but only when an app listener is set.
 */
package com.talvetro.lib.internal;

import com.talvetro.lib.request.RequestTask;

/**
 * Result of the token request of a background login without a saved login. A new pair is stored
 * and the login goes on with the default listener; an error ends the login and goes to the app
 * listener (stage 0).
 */
final class LoginFailCallback implements RequestTask.Callback {
	static final int STAGE_TOKEN = 0;

	final LibraryImpl library;

	LoginFailCallback(LibraryImpl library) {
		this.library = library;
	}

	@Override
	public final void onTokenRefreshed(String accessToken, String refreshToken) {
		library.putCustomValue(accessToken, refreshToken);
		library.setAccessToken(accessToken);
		library.setRefreshToken(refreshToken);
		library.setTokenReady(true);
		library.login(library.defaultListener, true, true);
	}

	@Override
	public final void onRefreshError(BaseInfo error) {
		library.setLoggingIn(false);
		if (library.listener != null) {
			library.listener.onResult(error, STAGE_TOKEN);
		}
	}
}
