/*
 * Wrappers over org.json that avoid exceptions: a parse failure becomes null, and missing keys
 * read as "" or false.
 */
package com.telrifen.android.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	/**
	 * Parses a JSON object; null when the text is not one.
	 */
	public static JSONObject parse2JSONObject(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			// Callers must check for null; text holding a JSON array also ends here.
			return null;
		}
	}

	/**
	 * The value of key as a string; "" when the key is absent.
	 */
	public static String getString(JSONObject json, String key) {
		return json.optString(key, "");
	}

	/**
	 * The value of key as a boolean (true or "true"); false when absent or anything else.
	 */
	public static boolean getBoolean(JSONObject json, String key) {
		return json.optBoolean(key, false);
	}
}
