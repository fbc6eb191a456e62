/*
 * Handles the reply to a high-score post. On success it marks the score in the local database for
 * the current player, shows a toast unless silent, and clears the owner's completion listener. On
 * failure it shows a prefixed error message.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gc.data.LocalDatabase;
import com.talvetro.lib.internal.LibraryImpl;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.util.LibLog;

final class HighScoreCallback implements ResponseCallback {

    final DGCInternal owner;
    private final String leaderboardId;
    private final boolean silent;

    HighScoreCallback(DGCInternal owner, String leaderboardId, boolean silent) {
        this.owner = owner;
        this.leaderboardId = leaderboardId;
        this.silent = silent;
    }

    @Override
    public final void onSuccess(Object result) {
        // With no current player the local record is skipped, but the toast and the listener reset
        // still happen.
        if (DGC.getCurrentPlayer() != null) {
            LocalDatabase.getInstance(owner.getContext())
                             .saveHighScore(DGC.getCurrentPlayer().id, leaderboardId);
        }
        LibLog.debug("DGCInternal", "HighScore post suc------------robin test");
        if (!silent) {
            owner.makeToast(owner.getString("UPDATE_SCORE_SUC"));
        }
        owner.setCompletionListener((LibraryImpl.CompletionListener) null);
    }

    @Override
    public final void onFail(com.talvetro.lib.internal.BaseInfo error) {
        // Both checks must pass, so a silent post never shows a toast, even when toasts are
        // enabled.
        if (owner.shouldShowToast()) {
            if (!silent) {
                owner.makeToast(owner.getString("UPDATE_SCORE_FAIL_PRE") + ", " + owner.getErrorMessage(error));
            }
        }
    }
}
