/*
 * Counts each event id in a static map shared by the whole process, then logs the event with its
 * running count and any parameters.
 */
package com.talvetro.stats;

import com.talvetro.lib.util.LibLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the payment screens' statistic events (codes like "01", "07", "101") with their
 * parameters: each event is written to the SDK log with how often it occurred in this process.
 */
public final class StatisticsHelper {
	private static final String TAG = "Statistics";
	private static final HashMap<String, Integer> counts = new HashMap<String, Integer>();

	private StatisticsHelper() {
	}

	public static void onEvent(String eventId) {
		onEvent(eventId, null);
	}

	public static void onEvent(String eventId, Map<String, String> params) {
		int count;
		// The read, increment and write happen under the map's lock, so concurrent events of one
		// id get distinct counts: the second "07" logs "#2".
		synchronized (counts) {
			final Integer before = counts.get(eventId);
			count = before == null ? 1 : before + 1;
			counts.put(eventId, count);
		}
		LibLog.info(TAG, "event " + eventId + " #" + count + (params == null ? "" : " " + params));
	}
}
