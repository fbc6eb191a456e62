/*
 * Converts the string to UTF-8 bytes and hashes them with WyxSha1Util, giving 40 upper-case hex
 * digits. Java always supports UTF-8, so the catch only wraps a case that cannot occur.
 */
package com.telrifen.android.sdk.util;

import java.io.UnsupportedEncodingException;

public class EncryptUtil {

	/**
	 * SHA-1 of the UTF-8 bytes of the string, as hex digits.
	 */
	public static String getSHA1(String str) {
		try {
			return new WyxSha1Util().getDigestOfString(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
