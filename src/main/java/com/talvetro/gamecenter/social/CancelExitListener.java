/*
 * Dialog click listener that turns any button press into the exit callback's onCancelExit, and
 * does nothing when the callback is null.
 */
package com.talvetro.gamecenter.social;

import android.content.DialogInterface;

import com.talvetro.gamecenter.DGC;

final class CancelExitListener implements DialogInterface.OnClickListener {

	final DGCInternal internal;

	private final DGC.ExitCallback callback;

	CancelExitListener(DGCInternal internal, DGC.ExitCallback callback) {

		this.internal = internal;
		this.callback = callback;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int which) {
		if (callback != null)
			callback.onCancelExit();
	}
}
