/*
 * Dialog cancel listener that turns a cancelled switch dialog into a failed-switch report for the
 * listener, if one was given.
 */
package com.talvetro.gamecenter.social;

import android.content.DialogInterface;

import com.talvetro.gamecenter.DGC;

final class SwitchDialogCancelListener implements DialogInterface.OnCancelListener {

	/**
	 * Holds the task that created this listener, but onCancel never reads it.
	 */
	final ShowSwitchDialogTask owner;

	SwitchDialogCancelListener(ShowSwitchDialogTask showswitchdialogtask, DGC.OnSwitchSnsAccountListener onswitchsnsaccountlistener) {
		owner = showswitchdialogtask;
		switchSnsAccountListener = onswitchsnsaccountlistener;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		if (switchSnsAccountListener != null) {
			switchSnsAccountListener.onSwitchSnsAccountFailed();
		}
	}

	private final DGC.OnSwitchSnsAccountListener switchSnsAccountListener;
}
