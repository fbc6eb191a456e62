/*
 * Handles the result of an achievement submission. On completion it records the achievement in the
 * local database for the current player and clears the owner's completion listener. On failure it
 * shows the error as a toast, unless toasts are off or the error message says the achievement was
 * already earned.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.bean.PlayerAchievement;
import com.talvetro.gc.data.LocalDatabase;
import com.talvetro.lib.internal.LibraryImpl;

final class AchievementCallback implements PlayerAchievement.PlayerAchievementCallback {
    final DGCInternal owner;
    private final float score;
    private final String achievementId;

    AchievementCallback(DGCInternal owner, float score, String achievementId) {
        this.owner = owner;
        this.score = score;
        this.achievementId = achievementId;
    }

    @Override
    public final void onComplete() {
        // Only a score of 1.0 or more toasts; e.g. 0.5 still saves and clears the listener but
        // shows nothing.
        if (score >= 1.0f) {
            owner.makeToast(owner.getString("UNLOCK_ACHIVEMENT_SUC"));
        }
        LocalDatabase.getInstance(owner.getContext())
                .saveAchievement(DGC.getCurrentPlayer().id, achievementId);
        owner.setCompletionListener((LibraryImpl.CompletionListener) null);
    }

    @Override
    public final void onFail(com.talvetro.lib.internal.BaseInfo error) {
        if (owner.shouldShowToast()) {
            if ("has_got_before".equals(error.message)) {
                return;
            }
            owner.makeToast(owner.getErrorMessage(error));
        }
    }

    @Override
    public final void onSuccess(Object result) {
    }
}
