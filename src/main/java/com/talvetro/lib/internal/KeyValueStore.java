/*
 * Gives read-only access to one preferences file, opened in private mode (0) when the store is
 * built; getString returns the stored text or null.
 */
package com.talvetro.lib.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Read access to the SDK preferences (dgc_basic_config, the file LibraryImpl writes).
 */
public final class KeyValueStore {
	private final SharedPreferences prefs;

	public KeyValueStore(Context context) {
		this.prefs = context.getSharedPreferences("dgc_basic_config", 0);
	}

	/**
	 * The stored string, null when the key is not set.
	 */
	public final String getString(String key) {
		return prefs.getString(key, null);
	}
}
