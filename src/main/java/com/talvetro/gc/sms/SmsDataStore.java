/*
 * Gives static access to the messages table of the shared SQLite helper, holding one row per SMS
 * payment attempt with its code, method, amount and the play time in seconds when it was recorded.
 * Rows with code -1 are treated as successful and all others as failed, and an _ign flag hides
 * rows from later summaries. init2 must run before any other method. SmsFilterRule reads the
 * summaries, then calls the ignore methods with the summary id to retire rows once their effect
 * has lapsed.
 */
package com.talvetro.gc.sms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.social.SkynetDatabaseHelper;
import com.talvetro.lib.util.LibLog;

public final class SmsDataStore {

    static final String TABLE_NAME = "messages";
    static final String CODE_COLUMN = "_code";
    static final String METHOD_COLUMN = "_method";
    static final String AMOUNT_COLUMN = "_amount";
    static final String TIME_COLUMN = "_t";
    private static final String TAG = "SmsData";

    private static Context appContext;

    // Cache the application context
    public static void init2(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Each data method calls this guard first; it throws until init2 has stored a context.
     */
    private static void checkInit() {
        if (appContext == null) {
            throw new IllegalStateException("init() not called");
        }
    }

    /**
     * Adds one row. It passes null to PlayTimeTracker.getInstance, so the tracker must already
     * exist; otherwise the resulting exception is caught and nothing is inserted.
     */
    public static void insertRecord(int code, int method, float amount) {
        checkInit();

        SkynetDatabaseHelper helper = SkynetDatabaseHelper
                .getInstance(appContext);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(CODE_COLUMN, code);
            values.put(METHOD_COLUMN, method);
            values.put(AMOUNT_COLUMN, amount);
            PlayTimeTracker tracker = PlayTimeTracker.getInstance(null);
            long playTime = tracker.getPlayedTime();

            // Time is stored as play-time seconds, not wall-clock time, so every window and
            // effective period is measured in seconds of play.
            values.put(TIME_COLUMN, playTime);
            db.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            // Database errors are only printed; callers get no signal that the row was lost.
            e.printStackTrace();
        }
    }

    /**
     * Returns null when there is no non-ignored failed row, when the newest one has time 0, or
     * when a query throws.
     */
    static FailedSummary queryFailedSummary() {
        FailedSummary summary = null;

        checkInit();
        SkynetDatabaseHelper helper = SkynetDatabaseHelper
                .getInstance(appContext);
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // The newest failed row by _id sets lastTime for the whole summary.
            long lastFailedPlayTimeSecs;
            Cursor cursor = db
                    .rawQuery(
                            "SELECT _t FROM messages WHERE _code != -1 AND _ign = 0 ORDER BY _id DESC LIMIT 1",
                            null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    lastFailedPlayTimeSecs = cursor.getLong(0);
                } else {
                    lastFailedPlayTimeSecs = 0L;
                }
                cursor.close();
            } else {
                lastFailedPlayTimeSecs = 0L;
            }
            if(DebugConfig.DEBUG) Log.i(TAG, "last non ok sms record, after playing "
                    + lastFailedPlayTimeSecs + " seconds");

            // A time of 0 is taken as no record, so rows stamped before the first tick never start
            // a count.
            if (lastFailedPlayTimeSecs != 0) {
                cursor = db
                        .rawQuery(
                                "SELECT _id FROM messages WHERE _code != -1 AND _ign = 0",
                                null);
                if (cursor != null) {
                    // Counts every non-ignored failed row. id ends as the last row the cursor
                    // returns and serves as maxId for ignoreFailedRecords.
                    while (cursor.moveToNext()) {
                        if (summary == null) {
                            summary = new FailedSummary();
                        }
                        summary.count++;
                        summary.lastTime = lastFailedPlayTimeSecs;
                        summary.id = cursor.getLong(0);
                    }
                    cursor.close();
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return summary;
    }

    /**
     * Marks non-ignored failed rows up to maxId as ignored, so rows inserted after the summary
     * still count.
     */
    static void ignoreFailedRecords(long maxId) {
        checkInit();
        SkynetDatabaseHelper helper = SkynetDatabaseHelper
                .getInstance(appContext);
        try {
            SQLiteDatabase writeable = helper.getWritableDatabase();

            writeable
                    .execSQL("UPDATE messages SET _ign = 1 WHERE _code != -1 AND _ign = 0 AND _id <= "
                            + maxId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sums ok rows in a play-time window that ends at the newest ok row; for example, a newest _t
     * of 1000 with windowSecs 600 covers _t 400 to 1000 inclusive. Returns null when there is no
     * row, when the time is 0, or on an error.
     */
    static OkSummary queryOkSummary(long windowSecs) {
        OkSummary summary = null;
        checkInit();
        long lastTimeSecs;
        SkynetDatabaseHelper helper = SkynetDatabaseHelper
                .getInstance(appContext);
        try {
            SQLiteDatabase db = helper.getReadableDatabase();

            Cursor cursor = db
                    .rawQuery(
                            "SELECT _t FROM messages WHERE _code = -1 AND _ign = 0 ORDER BY _id DESC LIMIT 1",
                            null);
            if (cursor != null) {
                if(cursor.moveToNext()) {
                    lastTimeSecs = cursor.getLong(0);
                } else {
                    lastTimeSecs = 0L;
                }
                cursor.close();
            } else {
                lastTimeSecs = 0L;
            }

            if (DebugConfig.DEBUG) Log.i(TAG, "last ok sms record, after playing " + lastTimeSecs + " seconds");

            if (lastTimeSecs != 0) {
                // The bounds are passed as bind arguments; ok rows outside the window are neither
                // summed nor counted.
                cursor = db
                        .rawQuery(
                                "SELECT _id, _amount FROM messages WHERE _code = -1 AND _ign = 0 AND _t >= ? AND _t <= ?",
                                new String[] { String
                                        .valueOf(lastTimeSecs - windowSecs),
                                        String.valueOf(lastTimeSecs) });
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (summary == null) {
                            summary = new OkSummary();
                        }
                        summary.lastTime = lastTimeSecs;
                        summary.totalAmount += cursor.getFloat(1);
                        summary.count++;
                        // As in the failed summary, id is the last row read and later bounds
                        // ignoreOkRecords.
                        summary.id = cursor.getLong(0);
                        LibLog.debug(TAG, "lastTimeSecs:"+summary.lastTime+
                                "   totalAmount:"+summary.totalAmount+
                                "  count:"+summary.count+
                                "  id:"+summary.id);
                    }
                    cursor.close();
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return summary;
    }

    /**
     * Retires rows the same way as for failed rows, but only ok rows; on failure the statement is
     * logged before the trace.
     */
    static void ignoreOkRecords(long maxId) {
        checkInit();
        SkynetDatabaseHelper helper = SkynetDatabaseHelper
                .getInstance(appContext);
        try {
            SQLiteDatabase writeable = helper.getWritableDatabase();

            writeable
                    .execSQL("UPDATE messages SET _ign = 1 WHERE _code = -1 AND _ign = 0 AND _id <= "
                            + maxId);

        } catch (Exception exception) {
            LibLog.error(TAG, "UPDATE messages SET _ign = 1 WHERE _code = -1 AND _ign = 0 AND _id <= "+ maxId);
            exception.printStackTrace();
        }
    }

    /**
     * Totals for ok rows in the window; lastTime is the newest ok row's play time.
     */
    static final class OkSummary {
        float totalAmount;
        long lastTime;
        int count;
        long id;
    }

    /**
     * Count of all non-ignored failed rows and the newest one's play time.
     */
    static final class FailedSummary {
        long lastTime;
        int count;
        long id;
    }
}
