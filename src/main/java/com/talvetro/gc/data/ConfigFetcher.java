/*
 * Loads the game's server config over HttpClient2 and caches it as a JSON string, so
 * getStoredConfig can return the last good copy without a network call. fetch reports through the
 * Callback and calls onFinished after either outcome. getStoredConfig reads the same preferences
 * key back. It returns null for a missing context, a missing value or unparseable text.
 */
package com.talvetro.gc.data;

import android.content.Context;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.LibraryImpl;
import com.talvetro.lib.internal.ResponseCallback;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Fetches the game's server-side SDK config (GET games/config, game_key; reply {"result":{...}})
 * and keeps its "result" object in the preferences "dgc_server_config" (e.g. the "sms_limits" of
 * SmsLimitsLoader). The callback gets onSuccess(JSONObject) or onFail, then onFinished.
 */
public final class ConfigFetcher {
	static final String PREFS = "dgc_server_config";
	static final String KEY_CONFIG = "config";

	public interface Callback {
		public void onSuccess(Object result);

		public void onFail(BaseInfo error);

		public void onFinished();
	}

	private ConfigFetcher() {
	}

	public static void fetch(String gameKey, final Callback callback) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("game_key", gameKey);
		HttpClient2.request("GET", "games/config", params, 257, -1, new ResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				JSONObject config = null;
				try {
					final JSONObject json = new JSONObject((String) result);
					// A reply with no object under "result" is kept whole. {"a":1} is stored as
					// is, while {"result":{"a":1}} stores {"a":1}.
					config = json.optJSONObject("result") != null ? json.getJSONObject("result") : json;
				} catch (Exception e) {
					config = null;
				}
				if (config == null) {
					// Reply text that is not a JSON object goes to this callback's own onFail. The
					// caller then sees a failure with code -102 and still gets onFinished.
					onFail(BaseInfo.create(-102, "config reply is no JSON object"));
					return;
				}
				final LibraryImpl library = LibraryImpl.getLibrary();
				// Without a library context the config is not cached, but it is still handed to
				// the callback.
				if (library != null && library.getContext() != null) {
					library.getContext().getSharedPreferences(PREFS, 0).edit()
							.putString(KEY_CONFIG, config.toString()).commit();
				}
				if (callback != null) {
					callback.onSuccess(config);
					callback.onFinished();
				}
			}

			@Override
			public void onFail(BaseInfo error) {
				if (callback != null) {
					callback.onFail(error);
					callback.onFinished();
				}
			}
		});
	}

	/**
	 * The config stored by the last successful fetch, null when there is none.
	 */
	public static JSONObject getStoredConfig(Context context) {
		if (context == null) {
			return null;
		}
		final String text = context.getSharedPreferences(PREFS, 0).getString(KEY_CONFIG, null);
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}
}
