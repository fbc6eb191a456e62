/*
 * Builds an SmsLimits from the stored server config by copying each field of the failed and ok
 * objects. Any object or key that is absent keeps its default of false or 0.
 */
package com.talvetro.gc.sms;

import android.content.Context;

import com.talvetro.gc.data.ConfigFetcher;

import org.json.JSONObject;

/**
 * Reads the SMS limits from the server config that ConfigFetcher stored (its "sms_limits" object:
 * {"failed":{"enabled","max_count","effective_secs"},
 * "ok":{"enabled","window_secs","min_amount","min_count","effective_secs"}}).
 * Without a stored config both limits are off.
 */
public final class SmsLimitsLoader {
	private SmsLimitsLoader() {
	}

	public static SmsLimits load(Context context) {
		final SmsLimits limits = new SmsLimits();
		final JSONObject config = ConfigFetcher.getStoredConfig(context);
		// A missing stored config and a config without sms_limits both end in the all-off limits.
		final JSONObject json = config == null ? null : config.optJSONObject("sms_limits");
		if (json == null) {
			return limits;
		}
		final JSONObject failed = json.optJSONObject("failed");
		if (failed != null) {
			limits.failed.enabled = readBoolean(failed, "enabled");
			limits.failed.maxCount = failed.optInt("max_count");
			limits.failed.effectiveSecs = failed.optLong("effective_secs");
		}
		final JSONObject ok = json.optJSONObject("ok");
		if (ok != null) {
			limits.ok.enabled = readBoolean(ok, "enabled");
			limits.ok.windowSecs = ok.optLong("window_secs");
			// With the default of 0, a missing min_amount stays 0; the value is then narrowed to
			// float, so 9.99 becomes 9.99f.
			limits.ok.minAmount = (float) ok.optDouble("min_amount", 0);
			limits.ok.minCount = ok.optInt("min_count");
			limits.ok.effectiveSecs = ok.optLong("effective_secs");
		}
		return limits;
	}

	/**
	 * Accepts a JSON boolean, or any value whose text is "true" in any case or exactly "1". The
	 * number 1 and the text "TRUE" give true, while 1.0, "yes" and a missing key (whose text is
	 * "null") give false.
	 */
	private static boolean readBoolean(JSONObject json, String key) {
		final Object value = json.opt(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		final String text = String.valueOf(value);
		return "true".equalsIgnoreCase(text) || "1".equals(text);
	}
}
