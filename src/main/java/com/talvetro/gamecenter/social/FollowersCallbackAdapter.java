/*
 * Adapts a ResponseCallback to DGC.FollowCallback: a successful reply is cast to SinaPlayerList
 * and passed on, and a failure is turned into a message by DGCInternal.getErrorMessage. With a
 * null callback both outcomes are dropped.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.SinaPlayerList;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class FollowersCallbackAdapter implements ResponseCallback {
	FollowersCallbackAdapter( DGCInternal dgcInternal, DGC.FollowCallback callback ) {
		this.dgcInternal = dgcInternal;
		this.callback = callback;
	}


	@Override
	public final void onSuccess( Object obj ) {
		if ( callback != null ) {
			// The cast requires the request using this adapter to parse its reply into a
			// SinaPlayerList; any other type throws ClassCastException here.
			callback.onFollowersGot( (SinaPlayerList)obj );
		}
	}


	@Override
	public final void onFail( BaseInfo error ) {
		if ( callback != null ) {
			callback.onFailed( dgcInternal.getErrorMessage( error ) );
		}
	}


	final DGCInternal dgcInternal;
	private final DGC.FollowCallback callback;
}
