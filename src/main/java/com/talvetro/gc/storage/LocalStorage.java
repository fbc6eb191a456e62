/*
 * Loads the local config asset once per instance into a map of key to text. It keeps the raw text
 * so that it can be turned into a LocalConfig bean when first asked for, and it records the sync
 * times in SharedPreferences. getInstance keeps one shared instance. The constructor reads and
 * parses the asset, so it blocks on that read.
 */
package com.talvetro.gc.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvetro.gamecenter.resource.LocalConfig;
import com.talvetro.lib.internal.AssetReader;
import com.talvetro.lib.json.JsonParser;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.HashMap;

/**
 * The game's local SDK configuration, read once from the asset skynet_config.json (a flat JSON
 * object: game_version, channel_id, locale, show_toast, pay, is_carrier_version ...), and the times
 * of the last achievement and leaderboard name sync. getValue gives "" for a key the file lacks.
 */
public final class LocalStorage {
	public static final String CONFIG_ASSET = "skynet_config.json";
	private static final String PREFS = "dgc_local_storage";

	/**
	 * Created on the first getInstance call and then kept; the context passed to any later call is
	 * ignored.
	 */
	private static LocalStorage instance;

	private final Context context;
	private final HashMap<String, String> values = new HashMap<String, String>();
	private String configText;
	private LocalConfig config;

	public LocalStorage(Context context) {
		// Prefers the application context; the given context is kept only when
		// getApplicationContext returns null.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		load();
	}

	public static synchronized LocalStorage getInstance(Context context) {
		if (instance == null) {
			instance = new LocalStorage(context);
		}
		return instance;
	}

	private void load() {
		configText = new AssetReader(context).readText(CONFIG_ASSET);
		// A missing, unreadable or blank asset counts as an empty object, so values stays empty
		// and getValue answers "" for every key.
		if (configText == null || configText.trim().length() == 0) {
			configText = "{}";
		}
		try {
			final JSONObject json = new JSONObject(configText);
			final Iterator<?> keys = json.keys();
			while (keys.hasNext()) {
				final String key = (String) keys.next();
				final Object value = json.opt(key);
				// JSON null values are skipped, so getValue gives "" for them too. Other values
				// are stored as text: true becomes "true" and 3 becomes "3".
				if (value != null && value != JSONObject.NULL) {
					values.put(key, String.valueOf(value));
				}
			}
		} catch (Exception e) {
			// Text that is not a JSON object is replaced by "{}", so getConfig later parses an
			// empty object instead.
			configText = "{}";
		}
	}

	/**
	 * The value of a config key, "" when it is not set.
	 */
	public final String getValue(String key) {
		final String value = values.get(key);
		return value == null ? "" : value;
	}

	/**
	 * The config file as a LocalConfig bean; null when it cannot be read as one.
	 */
	public final synchronized LocalConfig getConfig() {
		// A failed parse leaves config null, so every later call tries the parse again.
		if (config == null) {
			try {
				config = (LocalConfig) new JsonParser(LocalConfig.class, configText).parse();
			} catch (Exception e) {
				config = null;
			}
		}
		return config;
	}

	public final void saveAchievements() {
		// Stores wall-clock milliseconds; commit writes synchronously before it returns.
		prefs().edit().putLong("achievements_synced", System.currentTimeMillis()).commit();
	}

	public final void saveLeaderboards() {
		prefs().edit().putLong("leaderboards_synced", System.currentTimeMillis()).commit();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, 0);
	}
}
