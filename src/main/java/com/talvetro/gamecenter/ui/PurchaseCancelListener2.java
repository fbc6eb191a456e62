/*
 * When the purchase dialog is cancelled, this hides mInternal's loading indicator and finishes
 * PurchageActivity if isActive is set or at most one pay method exists.
 */
package com.talvetro.gamecenter.ui;

import android.content.DialogInterface;

final class PurchaseCancelListener2 implements DialogInterface.OnCancelListener {
    final PurchageActivity activity;

    PurchaseCancelListener2(PurchageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.mInternal.hideLoading();
        if (activity.isActive || activity.payMethods.size()<=1) {
            activity.finish();
        }
    }
}
