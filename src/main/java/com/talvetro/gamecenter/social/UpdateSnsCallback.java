/*
 * Login callback that posts an SNS status update once a login yields a token, using the saved
 * type, name, message bytes, channel ids and parameters. The result goes to an
 * UpdateSnsResultCallback, and a cancel does nothing.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.ui.LoginDialog;

final class UpdateSnsCallback implements LoginDialog.LoginCallback {

	final DGCInternal internal;

	UpdateSnsCallback(DGCInternal internal, int snsType, String title, byte abyte0[], String as[], String as2[]) {
		this.internal = internal;
		this.type				= snsType;		
		this.name 		 = title;
		message = abyte0;
		channelIds = as;
		params = as2;
	}

	@Override
	public final void onLoggedIn(String token) {
		internal.updateSnsStatus(type, name, message, token, channelIds, params, new UpdateSnsResultCallback(this));
	}

	@Override
	public final void onCancel() {
	}

	private final int type;
	private final String name;
	private final byte[] message;
	private final String[] channelIds;
	private final String[] params;
}
