/*
 * Shows the stored message as a short toast using DGCInternal's context when run.
 */
package com.talvetro.gamecenter.social;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	ToastRunnable( DGCInternal dgcInternal, String message ) {
		this.dgcInternal = dgcInternal;
		this.message = message;
	}


	@Override
	public final void run() {
		Toast.makeText( dgcInternal.getContext(), message, Toast.LENGTH_SHORT ).show();
	}


	final DGCInternal dgcInternal;
	private final String message;
}
