/*
 * Builds the Authorization header for each HTTP call from the credentials LibraryImpl holds at
 * that moment, so the value changes as the library is configured and logs in. Every header carries
 * a fresh timestamp in seconds and a random nonce, and both also go into the signed text.
 */
package com.talvetro.lib.internal;

import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Value of the Authorization header. Signs method and URL (without query) with HMAC-SHA1, keyed with
 * the app secret and the token secret (the refresh token of the pair), in the form
 * {@code SkyNet app_key="..", token="..", timestamp="..", nonce="..", signature=".."}. The token is
 * sent only when the running LibraryImpl holds a ready token pair. App key and secret are the token
 * pair the app gave to LibraryImpl.attach (before attach: the app key, no secret).
 */
public final class AuthorizationSigner {
	/**
	 * One shared SecureRandom supplies the 64-bit nonce of every header.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	private AuthorizationSigner() {
	}

	public static String sign(String method, String url) {
		final LibraryImpl library = LibraryImpl.instance;
		String appKey = "";
		String appSecret = "";
		String token = "";
		String tokenSecret = "";
		// With no running library, all four credentials stay empty strings and the header is still
		// built.
		if (library != null) {
			if (library.hasConfig()) {
				appKey = nonNull(library.getConfigAccessToken());
				appSecret = nonNull(library.getConfigRefreshToken());
			} else {
				appKey = nonNull(library.getAppKey());
			}
			if (library.isTokenReady()) {
				token = nonNull(library.getAccessTokenValue());
				tokenSecret = nonNull(library.getRefreshTokenValue());
			}
		}
		String base = url == null ? "" : url;
		final int query = base.indexOf('?');
		if (query >= 0) {
			base = base.substring(0, query);
		}
		final String timestamp = Long.toString(System.currentTimeMillis() / 1000L);
		final String nonce = Long.toHexString(RANDOM.nextLong());
		final String text = (method == null ? "GET" : method.toUpperCase()) + "&" + base + "&" + timestamp + "&" + nonce;
		// The key joins the two secrets with "&", so a change in either secret changes the
		// signature.
		final String signature = hmacSha1(appSecret + "&" + tokenSecret, text);
		return "SkyNet app_key=\"" + appKey + "\", token=\"" + token + "\", timestamp=\"" + timestamp
				+ "\", nonce=\"" + nonce + "\", signature=\"" + signature + "\"";
	}

	static String hmacSha1(String key, String text) {
		try {
			final Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			return com.talvetro.lib.util.HexUtil.toHex(mac.doFinal(text.getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}
}
