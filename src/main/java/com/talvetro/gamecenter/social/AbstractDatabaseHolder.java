/*
 * Hands out a cached SQLite connection to subclasses. The connection comes from an
 * SQLiteOpenHelper or, when no helper is set, from a file path opened directly and stamped with a
 * required schema version. openReadable tries openWritable first and only then a read-only open,
 * so both methods share the single cached mDatabase. The two setters swap the source and close
 * whatever is open, so the next open call reconnects with the new settings. The open and close
 * methods are synchronized on the holder.
 */
package com.talvetro.gamecenter.social;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class AbstractDatabaseHolder {

    private static final String TAG = AbstractDatabaseHolder.class.getSimpleName();
    private String mPath;
    private SQLiteOpenHelper mOpenHelper;
    private int mVersion;
    /**
     * Holds the connection opened from mPath. It stays null while an open helper is used, because
     * both open methods return the helper's database without storing it here.
     */
    private SQLiteDatabase mDatabase = null;

    public abstract void createTables();

    public abstract void upgradeTables();

    protected AbstractDatabaseHolder(SQLiteOpenHelper openHelper) {
        this.mOpenHelper = openHelper;
    }

    /**
     * Zero and negative versions are rejected before any field is set, e.g. version 0 throws
     * IllegalArgumentException.
     */
    protected AbstractDatabaseHolder(String path, int version) {
        if (version <= 0) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        this.mPath = path;
        this.mVersion = version;
    }

    /**
     * Path and version only take effect while no open helper is set, because both open methods
     * check mOpenHelper first.
     */
    protected void setPathAndVersion(String path, int version) {
        if (version <= 0) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        this.mPath = path;
        this.mVersion = version;
        closeDatabase();
    }

    protected void setOpenHelper(SQLiteOpenHelper openHelper) {
        this.mOpenHelper = openHelper;
        closeDatabase();
    }

    protected synchronized SQLiteDatabase openWritable() {
        SQLiteDatabase database = null;
        // A helper always takes precedence over the path, and its database is returned on every
        // call without being cached.
        if (this.mOpenHelper != null)
            database = this.mOpenHelper.getWritableDatabase();
        else if ((this.mDatabase != null)
                && (this.mDatabase.isOpen())
                && (!this.mDatabase.isReadOnly())) {
            database = this.mDatabase;
        } else {
            try {
                // Reaching here means there is no helper and no open writable connection; a cached
                // read-only connection is replaced further down.
                database = SQLiteDatabase.openOrCreateDatabase(this.mPath, null);
                int i = database.getVersion();
                // 只有当版本不一致时，才更新数据库版本
                if (i != this.mVersion) {
                    database.beginTransaction();
                    try {
                        database.setVersion(this.mVersion);
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                }
            } catch (Throwable t) {
                // On any failure the freshly opened handle is closed before rethrowing, so
                // mDatabase keeps its previous value.
                if (database != null) {
                    database.close();
                }
                throw t;
            }
            // The old connection, possibly read-only, is closed only after the new one has opened;
            // close errors are ignored so the swap still happens.
            if (this.mDatabase != null) {
                try {
                    this.mDatabase.close();
                } catch (Exception e) {
                }
            }
            this.mDatabase = database;
        }
        return database;
    }

    protected synchronized SQLiteDatabase openReadable() {
        SQLiteDatabase readOnlyDb = null;
        SQLiteDatabase result;
        if (this.mOpenHelper != null)
            result = this.mOpenHelper.getReadableDatabase();
        else if ((this.mDatabase != null)
                && (this.mDatabase.isOpen())) {
            // A cached connection is reused even when it is read-only.
            result = this.mDatabase;
        } else {
            try {
                // The writable attempt comes first, and on success it caches its result in
                // mDatabase.
                return openWritable();
            } catch (SQLiteException openException) {
                // Without a path there is no file to reopen read-only, so the original failure is
                // passed up.
                if (this.mPath == null)
                    throw openException;
                Log.e(TAG, "Couldn't open " + this.mPath
                        + " for writing (will try read-only):", openException);
                try {
                    readOnlyDb = SQLiteDatabase.openDatabase(this.mPath, null,
                            SQLiteDatabase.OPEN_READONLY);
                    int i = readOnlyDb.getVersion();
                    // A read-only file cannot be restamped, so any mismatch fails, e.g. file
                    // version 4 with mVersion 5 throws.
                    if (i != this.mVersion) {
                        throw new SQLiteException("Can't upgrade read-only database from version "
                                + readOnlyDb.getVersion() + " to " + this.mVersion + ": "
                                + this.mPath);
                    }
                    Log.w(TAG, "Opened " + this.mPath + " in read-only mode");
                    this.mDatabase = readOnlyDb;
                    result = this.mDatabase;
                } finally {
                    // On success readOnlyDb has become mDatabase and stays open; on the mismatch
                    // throw it is closed here.
                    if ((readOnlyDb != null) && (readOnlyDb != this.mDatabase)) {
                        readOnlyDb.close();
                    }
                }
            }
        }
        return result;
    }

    /**
     * mDatabase is cleared only when it was open, and the helper is closed as well, so its next
     * get call reopens the file.
     */
    protected synchronized void closeDatabase() {
        if ((this.mDatabase != null) && (this.mDatabase.isOpen())) {
            this.mDatabase.close();
            this.mDatabase = null;
        }
        if (this.mOpenHelper != null)
            this.mOpenHelper.close();
    }
}
