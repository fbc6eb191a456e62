/*
 * Lets request code read the user agent and the token values without depending on LibraryImpl;
 * RequestTask passes the library as its configurator.
 */
package com.talvetro.lib.request;

/**
 * What a request needs from the SDK runtime: the User-Agent and the token pairs.
 */
public interface RequestConfigurator {
	public String getUserAgent();

	public String getConfigAccessToken();

	public String getConfigRefreshToken();

	public String getAccessTokenValue();

	public String getRefreshTokenValue();

	public boolean isTokenReady();
}
