/*
 * Converts a global-leaderboard response into LiteScore objects and reports them to the DGC
 * delegate with the requested name, start and count. A failure reports the error message instead,
 * and with no delegate set both outcomes are dropped.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.LiteScore;
import com.talvetro.gamecenter.Score;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.ArrayList;

final class GlobalLeaderboardCallback implements ResponseCallback {
    final DGCInternal dgc;
    private final String leaderboardName;
    private final int start;
    private final int count;

    /**
     * start and count are kept only to be sent back with the results; the list received is passed
     * on whole.
     */
    GlobalLeaderboardCallback(DGCInternal dgcInternal, String leaderboardName, int start, int count) {
        super();
        this.dgc = dgcInternal;
        this.leaderboardName = leaderboardName;
        this.start = start;
        this.count = count;
    }

    @Override  // com.talvetro.lib.internal.ResponseCallback
    public final void onSuccess(Object result) {
        // The result must be a list of Score objects, or the cast throws.
        ArrayList scores = (ArrayList)result;
        int size = scores.size();
        // The list is created at the response's size and filled in server order, one LiteScore per
        // Score.
        ArrayList<LiteScore> liteScores = new ArrayList<LiteScore>(size);
        for(Object entry: scores) {
            liteScores.add(((Score)entry).toLiteScore());
        }
        if(this.dgc.delegate != null) {
            this.dgc.delegate.onGlobalLeaderboardFetched(this.leaderboardName, this.start, this.count, liteScores);
        }
    }

    @Override  // com.talvetro.lib.internal.ResponseCallback
    public final void onFail(BaseInfo error) {
        if(this.dgc.delegate != null) {
            this.dgc.delegate.onGlobalLeaderboardFetchFail(this.leaderboardName, error.message);
        }
    }
}
