/*
 * trim removes every char up to U+0020, so "\t \n" counts as blank.
 */
package com.telrifen.android.sdk.util;

public class StringUtils {

	/** True for null, "" and strings of white space only. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
