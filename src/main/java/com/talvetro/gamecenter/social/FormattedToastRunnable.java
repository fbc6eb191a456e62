/*
 * Shows a short toast whose text String.format builds from the stored pattern and arguments.
 * Formatting happens when run executes, not when the runnable is created.
 */
package com.talvetro.gamecenter.social;

import android.widget.Toast;

final class FormattedToastRunnable implements Runnable {
	FormattedToastRunnable( DGCInternal dgcInternal, String format, Object[] args ) {
		this.dgcInternal = dgcInternal;
		this.format = format;
		this.args = args;
	}


	@Override
	public final void run() {
		Toast.makeText( dgcInternal.getContext(), String.format( format, args ), Toast.LENGTH_SHORT ).show();
	}


	final DGCInternal dgcInternal;
	private final String format;
	private final Object[] args;
}
