/*
 * Owns the local SQLite database skynet.db through one process-wide SQLiteOpenHelper. On first
 * creation it builds ten tables, then pulls data from three older database files: tokens from
 * dgc.db, scores, achievements and last login from offline.db, and orders from payment.db. Each
 * old file is deleted afterwards, whether or not its copy succeeded. Any version change drops
 * every table and runs creation again, so an upgrade discards stored data instead of migrating it.
 * Errors during the legacy copy are swallowed and printed only in debug builds.
 */
package com.talvetro.gamecenter.social;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.lib.util.ScoreFormatter;

/**
 * 系统数据库操作层，对数据库的创建更新进行了管理
 */
public class SkynetDatabaseHelper extends SQLiteOpenHelper {
    
    private static final String TAG = "SQLiteHelper";
    private static final String DB_NAME = "skynet.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes
     * all ten tables; lowering it makes the helper throw on downgrade.
     */
    private static final int DB_VERSION = 16;
    
    private static SkynetDatabaseHelper instance;
    /**
     * Captured on the first getInstance call and used by the static copy methods to open and
     * delete the legacy files; being the application context, it ties the singleton to no
     * activity.
     */
    private static Context appContext;
    
    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static SkynetDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SkynetDatabaseHelper.class) {
                if (instance == null) {
                    appContext = context.getApplicationContext();
                    instance = new SkynetDatabaseHelper(appContext);
                }
            }
        }
        return instance;
    }
    
    private SkynetDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }
    
    /**
     * These calls may run onCreate or onUpgrade, including the legacy file copies, on the calling
     * thread.
     */
    public static SQLiteDatabase getWritableDb(Context context) {
        return getInstance(context).getWritableDatabase();
    }
    
    public static SQLiteDatabase getReadableDb(Context context) {
        return getInstance(context).getReadableDatabase();
    }
    
    /**
     * SQLiteOpenHelper runs this inside a transaction, so the new tables and the copied rows are
     * committed together.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        SQLiteDatabase oldDb = null;
        if (DebugConfig.DEBUG) {
            Log.i(TAG, "creating skynet.db begin...");
        }
        //系统核心
        db.execSQL("CREATE TABLE tokens(access_token TEXT NOT NULL, token_secret TEXT NOT NULL)");
        // The positional INSERTs in the copy code rely on each table's column order, e.g. payment
        // takes order_id then payment; the same holds for tokens, highscore and achievement.
        db.execSQL("CREATE TABLE payment(order_id TEXT not null PRIMARY KEY, payment TEXT);");
        
        db.execSQL("CREATE TABLE highscore(" +
                "user_id TEXT, " +
                "nickname TEXT, " +
                "identifier TEXT, " +
                "score TEXT, " +
                "isposted TEXT, " +
                "date TEXT)");
        db.execSQL("CREATE TABLE achievement(" +
                "user_id TEXT, " +
                "identifier TEXT, " +
                "percentage TEXT, " +
                "isposted TEXT)");
        
        db.execSQL("CREATE TABLE last_login(user_id TEXT,nickname TEXT)");
        
        // checkpoints, ad_promotion, pay_product, pay_records and messages start empty, since no
        // legacy file feeds them.
        db.execSQL("CREATE TABLE checkpoints(" +
                "user_id TEXT, " +
                "id TEXT, " +
                "name TEXT, " +
                "desc TEXT," +
                "price TEXT," +
                "actions1_id TEXT," +
                "actions2_id TEXT," +
                "complete INTEGER)");
        
        db.execSQL("CREATE TABLE ad_promotion(_id INTEGER PRIMARY KEY " +
                "autoincrement,time TEXT, adid TEXT)");
        db.execSQL("CREATE TABLE pay_product(" +
                "_id  integer primary key autoincrement," + // 自增id
                "product_id TEXT, " + // 产品id
                "method TEXT, " + // 支付方式
                "type TEXT, " + // 产品类型
                "quantity TEXT," + // 数量
                "price TEXT," + // 价格
                "params TEXT)");
         db.execSQL("CREATE TABLE pay_records(_id INTEGER PRIMARY KEY AUTOINCREMENT, _date TEXT, _method INTEGER, _amount_paid REAL)");
        db.execSQL("CREATE TABLE messages(_id INTEGER PRIMARY KEY AUTOINCREMENT, _code INTEGER, _method INTEGER, _amount REAL, _t INTEGER, _ign INTEGER DEFAULT 0)");

        if (DebugConfig.DEBUG) {
            Log.i(TAG, "creating skynet.db end...");
        }
        // The three legacy copies run in order: tokens here, then offline data, then payments.
        // Each catches its own exceptions, so one failing file does not stop the next.
        try {
            if (DebugConfig.DEBUG) {
                Log.i(TAG, "copy dgc.db...");
            }
            //首先尝试从dgc.db中拷贝登陆token.
            oldDb = appContext.openOrCreateDatabase("dgc.db", Context.MODE_PRIVATE, null);
            Cursor cursor = oldDb.rawQuery("SELECT * FROM tokens", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    db.execSQL("INSERT INTO tokens VALUES(?, ?)", new Object[]{
                            cursor.getString(cursor.getColumnIndex("access_token")),
                            cursor.getString(cursor.getColumnIndex("token_secret"))});
                }
                cursor.close();
            }
        } catch (Exception e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (oldDb != null) {
                oldDb.close();
            }
            // Deletion runs even after a failed copy, so tokens that could not be read are not
            // kept anywhere.
            appContext.deleteDatabase("dgc.db");
        }
        //从offline.db拷贝离线用户数据.
        copyOfflineData(db);
        //从payment.db拷贝订单信息.
        copyPaymentData(db);
    }
    
    /**
     * 从dgc.db中拷贝登陆token.
     */
    private static void copyTokensFromDgc(SQLiteDatabase db) {
        SQLiteDatabase oldDb = null;
        try {
            if (DebugConfig.DEBUG) {
                Log.i(TAG, "copy dgc.db...");
            }
            oldDb = appContext.openOrCreateDatabase("dgc.db", Context.MODE_PRIVATE, null);
            Cursor cursor = oldDb.rawQuery("SELECT * FROM tokens", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    db.execSQL("INSERT INTO tokens VALUES(?, ?)", new Object[]{
                            cursor.getString(cursor.getColumnIndex("access_token")),
                            cursor.getString(cursor.getColumnIndex("token_secret"))});
                }
                cursor.close();
            }
        } catch (Exception e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (oldDb != null) {
                oldDb.close();
            }
            appContext.deleteDatabase("dgc.db");
        }
    }
    
    /**
     * 从offline.db中拷贝离线用户数据.
     */
    private static void copyOfflineData(SQLiteDatabase db) {
        SQLiteDatabase oldDb = null;
        try {
            // A missing offline.db follows the same path as dgc.db: it is created empty, the first
            // query throws, and the file is deleted with nothing copied.
            oldDb = appContext.openOrCreateDatabase("offline.db", Context.MODE_PRIVATE, null);
            Cursor cursor = oldDb.rawQuery("SELECT * FROM last_login", null);
            if (cursor != null) {
                // Only the first last_login row is read, and only its user_id, so nickname stays
                // null in the new row.
                if (cursor.moveToNext()) {
                    db.execSQL("INSERT INTO last_login (user_id) VALUES (?)",
                            new Object[]{cursor.getString(cursor.getColumnIndex("user_id"))});
                }
                cursor.close();
            }
            Cursor highScoreCur = oldDb.rawQuery("SELECT * FROM highscore", null);
            if (highScoreCur != null) {
                while (highScoreCur.moveToNext()) {
                    String userId = highScoreCur.getString(highScoreCur.getColumnIndex("user_id"));
                    String nickname = highScoreCur.getString(highScoreCur.getColumnIndex("nickname"));
                    String identifier = highScoreCur.getString(highScoreCur.getColumnIndex("identifier"));
                    // The score is read as a float and rewritten as text by ScoreFormatter, so the
                    // new table stores the formatted string, not the raw number.
                    float value = highScoreCur.getFloat(highScoreCur.getColumnIndex("score"));
                    String isposted = highScoreCur.getString(highScoreCur.getColumnIndex("isposted"));
                    String date = highScoreCur.getString(highScoreCur.getColumnIndex("date"));
                    // Errors are contained per row here, whereas in the achievement loop below one
                    // failing insert ends that copy, and the rows after it are lost with the file.
                    try {
                        ScoreFormatter formatter = ScoreFormatter.getInstance();
                        String score = formatter.format(value);
                        db.execSQL("INSERT INTO highscore VALUES(?, ?, ?, ?, ?, ?)",
                                new Object[]{userId, nickname, identifier, score, isposted, date});
                    } catch (Exception e) {
                        // 单条记录失败时跳过
                    }
                }
                highScoreCur.close();
            }
            Cursor achivementCur = oldDb.rawQuery("SELECT * FROM achievement", null);
            if (achivementCur != null) {
                while (achivementCur.moveToNext()) {
                    db.execSQL("INSERT INTO achievement VALUES(?, ?, ?, ?)", new Object[]{
                            achivementCur.getString(achivementCur.getColumnIndex("user_id")),
                            achivementCur.getString(achivementCur.getColumnIndex("identifier")),
                            achivementCur.getString(achivementCur.getColumnIndex("percentage")),
                            achivementCur.getString(achivementCur.getColumnIndex("isposted"))});
                }
                achivementCur.close();
            }
        } catch (Exception e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (oldDb != null) {
                oldDb.close();
            }
            appContext.deleteDatabase("offline.db");
        }
    }

    /**
     * Copies every order row from payment.db into payment and then deletes the old file; a missing
     * file is handled the same way as the other legacy copies.
     */
    private static void copyPaymentData(SQLiteDatabase db) {
        SQLiteDatabase oldDb = null;
        try {
            oldDb = appContext.openOrCreateDatabase("payment.db", Context.MODE_PRIVATE, null);
            Cursor cursor = oldDb.rawQuery("SELECT * FROM payment", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // order_id is the primary key, so a repeated order_id throws; the outer catch
                    // ends the loop, and the remaining rows go when the file is deleted.
                    db.execSQL("INSERT INTO payment VALUES(?, ?)", new Object[]{
                            cursor.getString(cursor.getColumnIndex("order_id")),
                            cursor.getString(cursor.getColumnIndex("payment"))});
                }
                cursor.close();
            }
        } catch (Exception e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (oldDb != null) {
                oldDb.close();
            }
            appContext.deleteDatabase("payment.db");
        }
    }
    
    /**
     * Every table is dropped whatever oldVersion and newVersion are, so 15 to 16 behaves like 1 to
     * 16. onCreate then rebuilds the tables and retries the legacy copies, which find nothing once
     * those files have been deleted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tokens");
        db.execSQL("DROP TABLE IF EXISTS payment");
        db.execSQL("DROP TABLE IF EXISTS highscore");
        db.execSQL("DROP TABLE IF EXISTS achievement");
        db.execSQL("DROP TABLE IF EXISTS last_login");
        db.execSQL("DROP TABLE IF EXISTS checkpoints");
        db.execSQL("DROP TABLE IF EXISTS ad_promotion");
        db.execSQL("DROP TABLE IF EXISTS pay_product");
        db.execSQL("DROP TABLE IF EXISTS pay_records");
        db.execSQL("DROP TABLE IF EXISTS messages");
        onCreate(db);
    }
}
