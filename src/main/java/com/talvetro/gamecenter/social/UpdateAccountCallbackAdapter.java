/*
 * On a successful account update it writes the new nickname into DGCInternal's current Player and
 * sets hasPassword, then hands that same Player to the callback; the reply body is not read. On
 * failure the callback gets the message built by getErrorMessage.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class UpdateAccountCallbackAdapter implements ResponseCallback {
	UpdateAccountCallbackAdapter( DGCInternal dgcInternal, String nickname, DGC.UpdateAccountCallback callback ) {
		this.dgcInternal = dgcInternal;
		this.nickname = nickname;
		this.callback = callback;
	}


	@Override
	public final void onSuccess( Object obj ) {
		// The local player is changed only after the server accepts the update, so a failed
		// request leaves it untouched.
		Player player = dgcInternal.getPlayer();
		player.nickname = nickname;
		player.hasPassword = true;
		if ( callback != null ) {
			callback.onUpdateSuccess( player );
		}
	}


	@Override
	public final void onFail( BaseInfo error ) {
		if ( callback != null ) {
			callback.onUpdateFailed( dgcInternal.getErrorMessage( error ) );
		}
	}


	final DGCInternal dgcInternal;
	private final String nickname;
	private final DGC.UpdateAccountCallback callback;
}
