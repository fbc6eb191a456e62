/*
 * Adapts a PlayerAchievementCallback to ResponseCallback for single updates: success calls
 * onComplete and drops the response object, failure forwards the BaseInfo, and a null callback
 * turns both into no-ops with no local cleanup.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class PlayerAchievementCallbackAdapter implements ResponseCallback {
    private final PlayerAchievement.PlayerAchievementCallback callback;

    PlayerAchievementCallbackAdapter(PlayerAchievement.PlayerAchievementCallback paPlayerAchievementCallback) {
        callback = paPlayerAchievementCallback;
    }

    public final void onSuccess(Object obj) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    public final void onFail(BaseInfo baseinfo) {
        if (callback != null) {
            callback.onFail(baseinfo);
        }
    }
}
