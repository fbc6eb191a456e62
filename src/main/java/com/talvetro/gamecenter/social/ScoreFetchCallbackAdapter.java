/*
 * Adapts a ResponseCallback to DGC.GetPlayerScoreCallback: a successful reply is cast to
 * PlayerScore and only its score is passed on, while a failure passes BaseInfo's message unchanged
 * rather than through getErrorMessage. With a null callback both outcomes are dropped.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.bean.PlayerScore;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class ScoreFetchCallbackAdapter implements ResponseCallback {
	ScoreFetchCallbackAdapter( DGCInternal dgcInternal, DGC.GetPlayerScoreCallback callback ) {
		this.dgcInternal = dgcInternal;
		this.callback = callback;
	}


	@Override
	public final void onSuccess( Object obj ) {
		// The cast comes before the null check, so a reply of another type throws even when no
		// callback is set.
		PlayerScore playerScore = (PlayerScore)obj;
		if ( callback != null ) {
			callback.onScoreFetched( playerScore.getScore() );
		}
	}


	@Override
	public final void onFail( BaseInfo error ) {
		if ( callback != null ) {
			callback.onScoreFetchFail( error.message );
		}
	}


	final DGCInternal dgcInternal;
	private final DGC.GetPlayerScoreCallback callback;
}
