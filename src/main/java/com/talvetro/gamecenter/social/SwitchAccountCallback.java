/*
 * Login callback for an account switch: a completed login reports success and a cancel reports
 * failure to the listener, and either call is skipped when the listener is null. The token passed
 * to onLoggedIn is not used.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.ui.LoginDialog;

final class SwitchAccountCallback implements LoginDialog.LoginCallback {

    final DGCInternal internal;

    SwitchAccountCallback(DGCInternal internal, DGC.OnSwitchSnsAccountListener onswitchsnsaccountlistener) {
		this.internal = internal;
    	switchSnsAccountListener = onswitchsnsaccountlistener;
	}
		
    @Override
    public final void onLoggedIn(String token) {
        if (switchSnsAccountListener != null) {
            switchSnsAccountListener.onSwitchSnsAccountSuccess();
        }
    }

    @Override
    public final void onCancel() {
        if (switchSnsAccountListener != null) {
            switchSnsAccountListener.onSwitchSnsAccountFailed();
        }
    }

    private final DGC.OnSwitchSnsAccountListener switchSnsAccountListener;
}
