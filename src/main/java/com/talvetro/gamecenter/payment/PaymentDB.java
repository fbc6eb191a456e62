/*
 * Keeps pending payment orders in the payment table of the shared SkynetDatabaseHelper database,
 * with both the order id and the payment JSON encoded by StringCodec. saveRequestOrder adds a row,
 * deleteRequestOrder removes rows by encoded id, and the getAllPayments methods decode and parse
 * every stored payment into PaymentItem objects.
 */
package com.talvetro.gamecenter.payment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvetro.gamecenter.bean.PaymentItem;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.social.SkynetDatabaseHelper;
import com.talvetro.lib.json.JsonParser;
import com.talvetro.lib.json.JsonParserFactory;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.util.StringCodec;

import java.util.ArrayList;

public class PaymentDB {
	private static final String COLUMN_PAYMENT = "payment";
	private static final String COLUMN_ORDER_ID = "order_id";
	private static final String TABLE_NAME = "payment";
	private static PaymentDB instance;
	private SkynetDatabaseHelper dbHelper;
	/**
	 * Encodes on write and decodes on read; deletes match rows by the encoded id, so the same id
	 * must encode to the same text each time.
	 */
	static StringCodec codec = StringCodec.getInstance();

	private PaymentDB(Context context) {
		dbHelper = SkynetDatabaseHelper.getInstance(context);
	}

	/**
	 * Only the first call's context is used.
	 */
	public static PaymentDB getInstance(Context context) {
		if (instance == null) {
			instance = new PaymentDB(context);
		}
		return instance;
	}

	public void saveRequestOrder(String orderId, String jsonString) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Failures are swallowed, so a caller cannot tell whether the order was stored.
			db.execSQL("insert into " + TABLE_NAME + "(" + COLUMN_ORDER_ID + "," + COLUMN_PAYMENT + ") values(?,?)",
					new Object[] { codec.encode(orderId), codec.encode(jsonString) });
			LibLog.debug(PaymentDB.class.getSimpleName(), "add orderId:" + orderId + " into check list");
		} catch (Exception e) {
			if (DebugConfig.DEBUG) {
				Log.e("paymentDB", "insert order error", e);
			}
		}
	}

	public void deleteRequestOrder(String orderId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Removes every row with that encoded id inside a transaction; on error the trace is
			// printed and the transaction ends without being marked successful.
			db.execSQL("delete from " + TABLE_NAME + " where " + COLUMN_ORDER_ID + " = ?",
					new Object[] { codec.encode(orderId) });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public ArrayList<PaymentItem> getAllPayments(SQLiteDatabase db) {

		return queryAllPayments(db);
	}

	/**
	 * Rows whose payment text fails to parse are skipped, but any other error, such as a missing
	 * column, returns null instead of a partial list; the cursor is closed either way.
	 */
	private static ArrayList<PaymentItem> queryAllPayments(
			SQLiteDatabase db) {
		ArrayList<PaymentItem> paymentList = new ArrayList<PaymentItem>();
		Cursor infoCursor = null;
		try {
			infoCursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while (infoCursor.moveToNext()) {
				String paymentItemStr = infoCursor.getString(infoCursor
						.getColumnIndexOrThrow(COLUMN_PAYMENT));
				if (paymentItemStr != null) {
					JsonParser jh = JsonParserFactory
							.create(121, codec.decode(paymentItemStr));
					try {
						PaymentItem item = (PaymentItem) jh.parse();
						paymentList.add(item);
					} catch (Exception e) {
						if (DebugConfig.DEBUG) {
							e.printStackTrace();
						}
					}

				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (infoCursor != null) {
				infoCursor.close();
			}
		}
		return paymentList;
	}

	public ArrayList<PaymentItem> getAllPayments() {
		return queryAllPayments(dbHelper.getWritableDatabase());
	}
}
