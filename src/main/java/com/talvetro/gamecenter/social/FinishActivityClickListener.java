/*
 * Closes the current activity when the dialog button is pressed, and also the main activity
 * DGCInternal holds if it is a different object, so both screens end together.
 */
package com.talvetro.gamecenter.social;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {
	FinishActivityClickListener( DGCInternal dgcInternal ) {
		this.dgcInternal = dgcInternal;
	}


	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		dgcInternal.getActivity().finish();
		Activity mainActivity = dgcInternal.getMainActivity();
		// The identity check keeps finish from being called twice on the same activity.
		if ( mainActivity != null && mainActivity != dgcInternal.getActivity() ) {
			mainActivity.finish();
		}
	}


	final DGCInternal dgcInternal;
}
