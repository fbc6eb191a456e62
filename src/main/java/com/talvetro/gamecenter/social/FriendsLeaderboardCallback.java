/*
 * Turns a friends-leaderboard response into LiteScore objects and passes them to the DGC delegate,
 * along with the requested leaderboard name, start and count. A failure passes the error message
 * instead, and when no delegate is set both outcomes are dropped.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.LiteScore;
import com.talvetro.gamecenter.Score;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import java.util.ArrayList;

final class FriendsLeaderboardCallback implements ResponseCallback {
    final DGCInternal dgc;
    private final String leaderboardName;
    private final int start;
    private final int count;

    /**
     * start and count are only echoed back to the delegate with the results; they are never used
     * to slice the list.
     */
    FriendsLeaderboardCallback(DGCInternal dgcInternal, String leaderboardName, int start, int count) {
        super();
        this.dgc = dgcInternal;
        this.leaderboardName = leaderboardName;
        this.start = start;
        this.count = count;
    }

    @Override  // com.talvetro.lib.internal.ResponseCallback
    public final void onSuccess(Object result) {
        // The result must be a list of Score; any other element type throws
        // ClassCastException.
        ArrayList scores = (ArrayList)result;
        int size = scores.size();
        // The list is sized to the response so it never grows during conversion, and it keeps the
        // server's order.
        ArrayList<LiteScore> liteScores = new ArrayList<LiteScore>(size);
        for(Object entry: scores) {
            liteScores.add(((Score)entry).toLiteScore());
        }
        if(this.dgc.delegate != null) {
            this.dgc.delegate.onFriendsLeaderboardFetched(this.leaderboardName, this.start, this.count, liteScores);
        }
    }

    @Override  // com.talvetro.lib.internal.ResponseCallback
    public final void onFail(BaseInfo error) {
        if(this.dgc.delegate != null) {
            this.dgc.delegate.onFriendsLeaderboardFetchFail(this.leaderboardName, error.message);
        }
    }
}
