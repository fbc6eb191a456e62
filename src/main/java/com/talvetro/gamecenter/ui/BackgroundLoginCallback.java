package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.resource.Account;
import com.talvetro.lib.internal.ApiError;
import com.talvetro.lib.internal.LoginAdapter;

/**
 * After a background login succeeds, starts the purchase intent with request code 1001; on failure
 * it resets the purchase state and notifies the user.
 */
final class BackgroundLoginCallback extends LoginAdapter {
    private final ProgressDialog dialog;
	final PurchageActivity activity;
	private final Intent intent;
    
    BackgroundLoginCallback(PurchageActivity purchageActivity,
			ProgressDialog dialog, Intent intent) {
    	this.activity = purchageActivity;
    	this.dialog = dialog;
    	this.intent = intent;
	}
    
    @Override public final void onLoginSuccess(Account account) {
        try {
            // Dismiss can throw if the window is already gone; that is ignored so the flow carries
            // on.
            dialog.dismiss();
        } catch (Exception e) {
        }
        activity.startActivityForResult(intent, 1001);
        return;
    }

    @Override public final void onLoginFailed(ApiError error, int i) {
        super.onLoginFailed(error, i);
        activity.mInternal.resetPurchaseState();
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
        if (DebugConfig.DEBUG)
            Log.e("PurchageActivity", "onBackgroundLoginFailed" + error.message);
        activity.mInternal.makeToast(activity.mInternal.getString("CODE_CREATE_ORDER_FAIL"));
        // When there are no other products to pick from, the activity is closed.
        if (activity.directPurchase || activity.products.size() <= 1) {
        	activity.finish();
        }
    }

    
	
}
