/*
 * Listener for a background login started from the purchase screen. Once the account loads, it
 * closes the progress dialog and launches the stored intent for a result. On failure it resets the
 * purchase state, shows the order-creation failure toast and may finish the activity.
 */
package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.resource.Account;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.AppListener;

final class BackgroundLoginCallback extends AppListener {
    private final ProgressDialog dialog;
	final PurchageActivity activity;
	private final Intent intent;
    
    BackgroundLoginCallback(PurchageActivity purchageActivity,
			ProgressDialog dialog, Intent intent) {
    	this.activity = purchageActivity;
    	this.dialog = dialog;
    	this.intent = intent;
	}
    
    @Override public final void onAccountLoaded(Account account) {
        try {
            // Any exception from dismiss is swallowed, so the intent below is still started.
            dialog.dismiss();
        } catch (Exception e) {
        }
        // The result comes back to the purchase activity tagged with request code 1001.
        activity.startActivityForResult(intent, 1001);
        return;
    }

    @Override public final void onResult(BaseInfo error, int i) {
        super.onResult(error, i);
        // The purchase state is reset before any UI work, so it is cleared even if a later step
        // throws.
        activity.mInternal.resetPurchaseState();
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
        if (DebugConfig.DEBUG)
            Log.e("PurchageActivity", "onBackgroundLoginFailed" + error.message);
        activity.mInternal.makeToast(activity.mInternal.getString("CODE_CREATE_ORDER_FAIL"));
        // The activity closes when it was opened for activation or offers at most one pay method.
        // Otherwise it stays open with its other pay methods.
        if (activity.isActive || activity.payMethods.size() <= 1) {
        	activity.finish();
        }
    }

    
	
}
