/*
 * Wraps skynet.db, opened through SkynetDatabaseHelper, behind a process-wide singleton whose
 * methods all synchronize on it, so calls through this class never interleave. Four tables are
 * used. savePlayer leaves last_login with a single row. pay_product queues offline orders until
 * deletePayment removes them. achievement keeps one row per player and identifier, and highscore
 * rows are updated in place or inserted.
 */
package com.talvetro.gc.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetro.gamecenter.social.SkynetDatabaseHelper;
import com.talvetro.lib.util.LibLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The SDK's records in skynet.db: the last logged-in player (last_login), offline orders waiting
 * for upload (pay_product), and the achievements and high scores posted per player (achievement,
 * highscore).
 */
public final class LocalDatabase {
	private static final String TAG = "LocalDatabase";
	private static LocalDatabase instance;

	private final Context context;

	private LocalDatabase(Context context) {
		// The application context is kept so the singleton does not hold on to an activity; the
		// given context is used only when there is none.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized LocalDatabase getInstance(Context context) {
		// The context from the first call is kept; the contexts of later callers are ignored.
		if (instance == null) {
			instance = new LocalDatabase(context);
		}
		return instance;
	}

	private SQLiteDatabase db() {
		return SkynetDatabaseHelper.getWritableDb(context);
	}

	/**
	 * Keeps this player as the only row of last_login.
	 */
	public final synchronized void savePlayer(String id, String nickname) {
		final SQLiteDatabase db = db();
		// Delete and insert run in one transaction, so a failed insert rolls back and the previous
		// player stays.
		db.beginTransaction();
		try {
			db.delete("last_login", null, null);
			final ContentValues values = new ContentValues();
			values.put("user_id", id);
			values.put("nickname", nickname);
			db.insert("last_login", null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Nickname of the last logged-in player, null when nobody logged in yet.
	 */
	public final synchronized String getLastUsername() {
		final Cursor cursor = db().query("last_login", new String[] {"nickname"}, null, null, null, null, null);
		try {
			// Only the first row is read; since savePlayer keeps a single row, that row is the
			// latest player.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Stores an order made offline, for PayProductUploader. extra is the JSON object of the order's
	 * device fields (client_time, net_type, ip, imsi ...) or any other text.
	 */
	public final synchronized void saveOfflineOrder(String productId, String method, String status,
			String quantity, String amount, String extra) {
		final ContentValues values = new ContentValues();
		values.put("product_id", productId);
		values.put("method", method);
		// The status goes into the type column and the amount into price, and getPendingPayments
		// returns them under those column names.
		values.put("type", status);
		values.put("quantity", quantity);
		values.put("price", amount);
		values.put("params", extra);
		db().insert("pay_product", null, values);
	}

	/**
	 * Every stored offline order: _id, type, price, quantity, method, product_id and the fields of
	 * its extra JSON object.
	 */
	public final synchronized ArrayList<HashMap<String, String>> getPendingPayments() {
		final ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		final Cursor cursor = db().query("pay_product",
				new String[] {"_id", "product_id", "method", "type", "quantity", "price", "params"},
				null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				final HashMap<String, String> record = new HashMap<String, String>();
				final String params = cursor.getString(6);
				// Only text that starts with '{' after trimming is parsed. Other text, or JSON
				// that fails to parse, adds no extra keys.
				if (params != null && params.trim().startsWith("{")) {
					try {
						final JSONObject json = new JSONObject(params);
						final Iterator<?> keys = json.keys();
						while (keys.hasNext()) {
							final String key = (String) keys.next();
							record.put(key, json.optString(key));
						}
					} catch (Exception e) {
						LibLog.debug(TAG, "bad order params " + params);
					}
				}
				// The columns are put after the JSON fields, so a JSON key such as price or _id is
				// overwritten by the column value.
				record.put("_id", String.valueOf(cursor.getLong(0)));
				record.put("product_id", cursor.getString(1));
				record.put("method", cursor.getString(2));
				record.put("type", cursor.getString(3));
				record.put("quantity", cursor.getString(4));
				record.put("price", cursor.getString(5));
				list.add(record);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Removes an offline order; true when a row was removed.
	 */
	public final synchronized boolean deletePayment(String id) {
		// An id with no row returns false rather than throwing.
		return db().delete("pay_product", "_id = ?", new String[] {id}) > 0;
	}

	/**
	 * Notes that the player's achievement was posted (complete).
	 */
	public final synchronized void saveAchievement(String playerId, String achievementId) {
		final SQLiteDatabase db = db();
		// Delete then insert keeps at most one row per player and achievement; unlike savePlayer,
		// this runs outside a transaction.
		db.delete("achievement", "user_id = ? AND identifier = ?", new String[] {playerId, achievementId});
		final ContentValues values = new ContentValues();
		values.put("user_id", playerId);
		values.put("identifier", achievementId);
		values.put("percentage", "1");
		values.put("isposted", "1");
		db.insert("achievement", null, values);
	}

	public final synchronized void removeAchievement(String playerId, String achievementId) {
		db().delete("achievement", "user_id = ? AND identifier = ?", new String[] {playerId, achievementId});
	}

	/**
	 * Notes that a score of the player on the leaderboard was posted, with the time.
	 */
	public final synchronized void saveHighScore(String playerId, String leaderboardId) {
		final SQLiteDatabase db = db();
		final ContentValues values = new ContentValues();
		values.put("isposted", "1");
		// The date is stored as text holding milliseconds since the epoch.
		values.put("date", String.valueOf(System.currentTimeMillis()));
		// The update runs first. Only when no row matched are the key columns added and a new row
		// inserted, so repeat calls refresh isposted and date on the same row.
		final int updated = db.update("highscore", values, "user_id = ? AND identifier = ?",
				new String[] {playerId, leaderboardId});
		if (updated == 0) {
			values.put("user_id", playerId);
			values.put("identifier", leaderboardId);
			db.insert("highscore", null, values);
		}
	}
}
