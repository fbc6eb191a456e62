/*
 * Holds static text helpers and is never instantiated.
 */
package com.talvetro.lib.util;

/**
 * Text helpers.
 */
public final class LibUtils {
	private LibUtils() {
	}

	/**
	 * Replaces each \\uXXXX escape by its character; other text is kept.
	 */
	public static String unescapeUnicode(String text) {
		if (text == null) {
			return null;
		}
		final StringBuilder builder = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			final char c = text.charAt(i);
			if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
				final String hex = text.substring(i + 2, i + 6);
				try {
					builder.append((char) Integer.parseInt(hex, 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
					// kept as it is
				}
			}
			builder.append(c);
			i++;
		}
		return builder.toString();
	}
}
