/*
 * Runs the play-time clock on a background looper: each tick adds four seconds to the shared
 * tracker and reschedules itself, and a separate message saves the total.
 */
package com.talvetro.gc.sms;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;

final class ClockHandler extends Handler {
    final PlayTimeTracker owner;

    ClockHandler(PlayTimeTracker owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        // 1: tick every four seconds, 2: persist the played time
        switch (message.what) {
            case 1:
                PlayTimeTracker tracker = owner;
                tracker.playedTime += 4L;

                if (DebugConfig.DEBUG) {
                    Log.i("SmsClock", "passedTime=" + owner.playedTime);
                }

                // Saving depends on the seconds gained since loading: 4 skips, 8 saves and 12
                // skips, so a write happens every eight seconds of play.
                if ((owner.playedTime - owner.initialPlayedTime) % 8 == 0) {
                    sendEmptyMessage(2);
                }

                sendEmptyMessageDelayed(1, 4000L);
                break;

            case 2:
                owner.savePlayedTime();
                break;
        }
    }
}
