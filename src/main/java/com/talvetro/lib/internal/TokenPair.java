/*
 * Holds a mutable access and refresh token pair; the constructor accepts any values, including
 * null.
 */
package com.talvetro.lib.internal;

public final class TokenPair {
    public String accessToken;
    public String refreshToken;

    public TokenPair(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }
}
