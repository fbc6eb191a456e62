/*
 * Keeps a process-wide play-time counter in seconds, loaded from default shared preferences under
 * "played_time". start() launches a dedicated HandlerThread whose ClockHandler increments
 * playedTime and calls savePlayedTime on that thread, while getPlayedTime is read from other
 * threads. Other classes call getInstance(null), which works only after an earlier call has
 * supplied a real context.
 */
package com.talvetro.gc.sms;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;

/**
 * 保存程序被用户使用的时长(单位秒)
 */
public final class PlayTimeTracker {

    private static final int MSG_TICK = 1;
    private static final int MSG_SAVE = 2;

    private static final String TAG = "SmsClock";

    private static PlayTimeTracker instance;

    private boolean started;

    Context context;

    long playedTime;
    /**
     * Value loaded at construction; ClockHandler measures its save cadence from it.
     */
    final long initialPlayedTime;

    public static PlayTimeTracker getInstance(Context context) {
        // The context is used only on first creation; later calls ignore it.
        if (instance == null) {
            instance = new PlayTimeTracker(context);
        }
        return instance;
    }

    private PlayTimeTracker(Context context) {
        this.context = context.getApplicationContext();
        // 载入之前保存的时长
        initialPlayedTime = loadPlayedTime();
        playedTime = initialPlayedTime;
    }

    public final void start() {
        // The started flag keeps repeated calls from starting a second thread and doubling the
        // tick rate.
        if (!started) {
            // clock thread
            started = true;
            HandlerThread clockThread = new HandlerThread("clock_thread");
            clockThread.start();
            Handler clockHandler = new ClockHandler(this, clockThread.getLooper());
            clockHandler.sendEmptyMessageDelayed(MSG_TICK, 4000);
        }
    }

    void savePlayedTime() {
        if(DebugConfig.DEBUG)Log.i(TAG, "writePassedTime=" + playedTime);
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("played_time", playedTime);
        // commit blocks until the value is written, and it runs on the clock thread, not the
        // caller's.
        editor.commit();
    }

    public final long getPlayedTime() {
        return playedTime;
    }

    private long loadPlayedTime() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("played_time", 0);
    }
}
