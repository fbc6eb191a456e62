/*
 * Waits for the broadcast carrying an SMS send result, then unregisters itself, dismisses the
 * progress dialog and reports to the SmsCallback. Activity.RESULT_OK maps to onSmsSent; any other
 * result code is passed unchanged to onSmsFailed.
 */
package com.talvetro.gamecenter.social;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;

final class SmsSentReceiver extends BroadcastReceiver {
	private final ProgressDialog dialog;
	private final DGCInternal.SmsCallback callback;

	SmsSentReceiver( DGCInternal dgcInternal, ProgressDialog progressDialog, DGCInternal.SmsCallback smsCallback ) {
		this.dgcInternal = dgcInternal;
		dialog = progressDialog;
		callback = smsCallback;
	}


	@Override
	public final void onReceive( Context context, Intent intent ) {
		// Unregistering through the delivering context requires the receiver to have been
		// registered on that same context, and makes it handle exactly one result.
		context.unregisterReceiver( this );
		// The result code is the one set by the broadcast's sender, for example Activity.RESULT_OK
		// (-1) when the send succeeded.
		int code = getResultCode();
		if ( DebugConfig.DEBUG ) {
			Log.i( "DGCInternal", "send sms, result code is " + code );
		}
		dialog.dismiss();
		switch ( code ) {
			case Activity.RESULT_OK:
				if ( callback != null ) {
					callback.onSmsSent();
				}
				break;
			default:
				if ( callback != null ) {
					callback.onSmsFailed( code );
				}
				break;
		}
	}


	final DGCInternal dgcInternal;
}
