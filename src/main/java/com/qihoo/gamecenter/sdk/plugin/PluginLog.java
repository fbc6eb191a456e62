/*
 * Sends log messages to logcat, to an appending trace.txt on external storage and to toasts, each
 * gated by a static flag. All flags start off, and toggleAll flips every one together: one call
 * turns everything on and a second turns it off. The level methods gate logcat and file output
 * separately. File writes go through one synchronized path that opens the stream lazily and drops
 * it after any write error, so the next write retries.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PluginLog {

    private static boolean verboseEnabled = false;
    private static boolean debugEnabled = false;
    private static boolean infoEnabled = false;
    private static boolean warnEnabled = false;
    private static boolean errorEnabled = false;
    private static boolean fileLogEnabled = false;
    private static boolean screenLogEnabled = false;

    /**
     * Keys are the android.util.Log priority values 2 to 6, mapped to the one-letter level written
     * in each file line.
     */
    private static SparseArray levelNames = null;

    private static FileOutputStream traceStream = null;

    static {
        levelNames = new SparseArray<String>();
        levelNames.put(2, "V");
        levelNames.put(3, "D");
        levelNames.put(4, "I");
        levelNames.put(5, "W");
        levelNames.put(6, "E");
        // The file is opened at class load whether or not file logging is on. If storage is not
        // mounted the stream stays null and writeToFile retries later.
        openTraceFile();
    }

    public static void toggleAll() {
        verboseEnabled = !verboseEnabled;
        debugEnabled = !debugEnabled;
        infoEnabled = !infoEnabled;
        warnEnabled = !warnEnabled;
        errorEnabled = !errorEnabled;
        fileLogEnabled = !fileLogEnabled;
        screenLogEnabled = !screenLogEnabled;
    }

    private static synchronized void logToFile(int level, String tag, String text) {
        // The flag is read again under the class lock, so a toggle between the caller's check and
        // this point suppresses the write.
        if (fileLogEnabled) {
            writeToFile(level, tag, text);
        }
    }

    public static void logToScreen(Context context, String text) {
        if (screenLogEnabled) {
            ToastHelper.showToast(context, null, text, 1, 80);
        }
    }

    public static void debug(String tag, String text) {
        if (debugEnabled) {
            Log.d(tag, text);
        }
        // File logging here does not depend on debugEnabled.
        if (fileLogEnabled) {
            logToFile(3, tag, text);
        }
    }

    public static void errorWithThrowable(String tag, String text, Throwable throwable) {
        if (errorEnabled) {
            Log.e(tag, text, throwable);
        }
        if (fileLogEnabled)
            logToFile(6, tag, text);
    }

    private static synchronized void writeToFile(int level, String tag, String msg) {
        // This reopens the stream after a failed first open or after an earlier write error
        // cleared it.
        if (traceStream == null) {
            openTraceFile();
        }
        if (traceStream != null) {
            try {
                Time time = new Time();
                time.setToNow();
                // Each line holds the timestamp, the level letter, the tag and the message, ending
                // in CRLF; for example, a debug line reads "<time> D/tag text".
                String line = time.format2445() + " " + (String) levelNames.get(level) + "/" + tag + " " + msg + "\r\n";
                traceStream.write(line.getBytes("UTF-8"));
                traceStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    traceStream.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
                // Clearing the stream makes the next write try to reopen the file.
                traceStream = null;
            }
        }
    }

    public static void info(String tag, String text) {
        if (infoEnabled) {
            Log.i(tag, text);
        }
        if (fileLogEnabled)
            logToFile(4, tag, text);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    private static void openTraceFile() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED. In any other storage state no
        // stream is opened.
        if (Environment.getExternalStorageState().equals("mounted")) {
            File traceFile = new File(Environment.getExternalStorageDirectory(), "trace.txt");
            try {
                // true appends, so the trace accumulates across runs.
                traceStream = new FileOutputStream(traceFile, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void warn(String tag, String text) {
        if (warnEnabled) {
            Log.w(tag, text);
        }
        if (fileLogEnabled)
            logToFile(5, tag, text);
    }

    public static void error(String tag, String text) {
        if (errorEnabled) {
            Log.e(tag, text);
        }
        if (fileLogEnabled)
            logToFile(6, tag, text);
    }
}
