/*
 * Login callback that ignores both outcomes, so a login token or a cancel ends with no action.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.ui.LoginDialog;

final class NoopSnsCallback implements LoginDialog.LoginCallback {

	final DGCInternal internal;

	NoopSnsCallback(DGCInternal internal) {
		this.internal = internal;
	}
	
	@Override
    public final void onLoggedIn(String token) {

	}

	@Override
	public final void onCancel() {
	}
}
