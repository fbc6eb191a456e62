/*
 * Queues order status reports in memory, writes them to preferences on flush, and uploads the
 * stored ones one by one on a background executor. The pending map's monitor guards both the queue
 * and the sending flag, so only one upload pass runs at a time. A second flush during a pass only
 * stores its new states.
 */
package com.talvetro.gc.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.LibraryImpl;
import com.talvetro.lib.internal.ResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports order states to the server. record notes a state ("1" paid/created, "0" failed) for an
 * order; flush stores every noted state in the preferences "dgc_order_states" (so none is lost) and,
 * with a logged-in player, sends each stored one (POST payments/status: order_id, status) on the
 * HttpClient2 executor. A state the server took is removed; the others stay for the next flush.
 */
public final class EventReporter {
	private static final String PREFS = "dgc_order_states";
	private static final HashMap<String, String> pending = new HashMap<String, String>();
	private static boolean sending;

	private EventReporter() {
	}

	public static void record(String orderId, String status) {
		if (orderId == null) {
			return;
		}
		synchronized (pending) {
			// A later status for the same order replaces the earlier one, so only the newest
			// status is kept.
			pending.put(orderId, status);
		}
	}

	public static void flush() {
		final LibraryImpl library = LibraryImpl.getLibrary();
		final Context context = library == null ? null : library.getContext();
		if (context == null) {
			return;
		}
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
		synchronized (pending) {
			if (!pending.isEmpty()) {
				final SharedPreferences.Editor editor = prefs.edit();
				for (Map.Entry<String, String> entry : pending.entrySet()) {
					editor.putString(entry.getKey(), entry.getValue());
				}
				editor.commit();
				pending.clear();
			}
			// A flush while logged out, or while a pass is running, still stores the states and
			// leaves them for a later flush.
			if (sending || !library.isLoggedIn() || prefs.getAll().isEmpty()) {
				return;
			}
			sending = true;
		}
		HttpClient2.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
						final HashMap<String, String> params = new HashMap<String, String>();
						params.put("order_id", entry.getKey());
						params.put("status", String.valueOf(entry.getValue()));
						final Object result = new ResponseParser(HttpClient2.createRequest("POST",
								"payments/status", params, 0x1101)).parse(-1);
						// A BaseInfo result counts as a failure, and the order's state stays
						// stored.
						if (!(result instanceof BaseInfo)) {
							synchronized (pending) {
								// The entry is removed only if its stored value still equals the
								// value sent, so a newer status flushed meanwhile for that order
								// stays for the next pass. This runs under the pending lock, so
								// flush cannot write between the check and the remove.
								if (String.valueOf(entry.getValue()).equals(prefs.getString(entry.getKey(), null))) {
									prefs.edit().remove(entry.getKey()).commit();
								}
							}
						}
					}
				} finally {
					synchronized (pending) {
						sending = false;
					}
				}
			}
		});
	}
}
