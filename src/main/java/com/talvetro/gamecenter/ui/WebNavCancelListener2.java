/*
 * When its dialog is cancelled, cancels the pending request held by the nav's mInternal.
 */
package com.talvetro.gamecenter.ui;

import android.content.DialogInterface;

final class WebNavCancelListener2 implements
		android.content.DialogInterface.OnCancelListener {

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		nav.mInternal.cancelPendingRequest();
	}

	WebNavCancelListener2(DGCWebNav dgcwebnav) {
		super();
		nav = dgcwebnav;
	}

	final DGCWebNav nav;
}
