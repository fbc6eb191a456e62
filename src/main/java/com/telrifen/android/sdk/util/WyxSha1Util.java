/*
 * Computes SHA-1 with a fresh MessageDigest per call and hex-encodes the 20-byte result by looking
 * up each half-byte in the digit table.
 */
package com.telrifen.android.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digests for request signatures.
 */
public class WyxSha1Util {
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'A', 'B', 'C', 'D', 'E', 'F' };

	public WyxSha1Util() {
	}

	/**
	 * SHA-1 of the bytes as 40 upper-case hex digits (callers lower-case it for the signature).
	 */
	public String getDigestOfString(byte[] bytes) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] result = digest.digest(bytes);
			StringBuilder sb = new StringBuilder(result.length * 2);
			for (int i = 0; i < result.length; i++) {
				// The mask removes sign extension: byte 0xA5 is -91, >> 4 gives -6, and & 0x0F
				// gives 10, so 'A' is written, then 'A5' & 0x0F gives 5.
				sb.append(HEX_DIGITS[(result[i] >> 4) & 0x0F]);
				sb.append(HEX_DIGITS[result[i] & 0x0F]);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
