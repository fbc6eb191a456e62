package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.SinaPlayerList;
import com.talvetro.lib.internal.RequestError;
import com.talvetro.lib.internal.ResponseListener;

final class FollowersCallbackAdapter implements ResponseListener {
	FollowersCallbackAdapter( DGCInternal dgcInternal, DGC.FollowCallback callback ) {
		this.dgcInternal = dgcInternal;
		this.callback = callback;
	}


	@Override
	public final void onSuccess( Object obj ) {
		if ( callback != null ) {
			callback.onFollowersGot( (SinaPlayerList)obj );
		}
	}


	@Override
	public final void onFail( RequestError error ) {
		if ( callback != null ) {
			callback.onFailed( dgcInternal.toErrorResult( error ) );
		}
	}


	final DGCInternal dgcInternal;
	private final DGC.FollowCallback callback;
}
