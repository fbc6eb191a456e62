/*
 * Adapts a PlayerAchievementCallback for batch updates and, on success, also clears local
 * achievement records for the current player. onSuccess notifies the callback before any removal
 * is issued. A null callback skips the notification but not the removal. onFail only forwards the
 * BaseInfo and leaves local data alone.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gc.data.LocalDatabase;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.List;

final class PlayerAchievementListCallbackAdapter implements ResponseCallback {
    private final PlayerAchievement.PlayerAchievementCallback callback;
    private final List achievementIds;
    private final List achievementKeys;


    PlayerAchievementListCallbackAdapter(PlayerAchievement.PlayerAchievementCallback paPlayerAchievementCallback, List ids,
                                         List keys) {
        callback = paPlayerAchievementCallback;
        achievementIds = ids;
        achievementKeys = keys;
    }

    public final void onSuccess(Object obj) {
        if (callback != null) {
            callback.onComplete();
        }
        // Counts by the id list but reads the key list, so keys needs at least as many entries as
        // ids; each key is removed under the current player's id.
        for (int i = 0; i < achievementIds.size(); i++) {
            LocalDatabase.getInstance(DGCInternal.getInstance().getContext()).removeAchievement(DGCInternal.getInstance().getPlayer().id, (String) achievementKeys.get(i));
        }

    }

    public final void onFail(BaseInfo baseinfo) {
        if (callback != null) {
            callback.onFail(baseinfo);
        }
    }

}
