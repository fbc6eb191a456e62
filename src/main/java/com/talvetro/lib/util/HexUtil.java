/*
 * Converts between bytes and hex text, two characters per byte with the high nibble first.
 */
package com.talvetro.lib.util;

/**
 * Lower-case hex text of bytes, and back.
 */
public final class HexUtil {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	private HexUtil() {
	}

	public static String toHex(byte[] data) {
		final char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// The mask keeps the shifted value of a negative byte in 0..15; example: byte -1
			// (0xff) gives "ff".
			out[i * 2] = DIGITS[(data[i] >> 4) & 0xf];
			out[i * 2 + 1] = DIGITS[data[i] & 0xf];
		}
		return new String(out);
	}

	/**
	 * Throws IllegalArgumentException for text that is not an even number of hex digits.
	 */
	public static byte[] fromHex(String text) {
		final int length = text.length();
		if (length % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		final byte[] out = new byte[length / 2];
		for (int i = 0; i < out.length; i++) {
			// Character.digit accepts both cases, so "FF" and "ff" both give byte -1; any other
			// character gives -1 and throws below.
			final int high = Character.digit(text.charAt(i * 2), 16);
			final int low = Character.digit(text.charAt(i * 2 + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("not hex: " + text);
			}
			// The byte cast turns values 128..255 into negatives, so 0xab becomes -85.
			out[i] = (byte) ((high << 4) | low);
		}
		return out;
	}
}
