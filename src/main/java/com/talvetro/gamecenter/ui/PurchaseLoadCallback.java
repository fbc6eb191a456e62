/*
 * The account-load listener for PurchageActivity's purchase flow. Once the account loads, it hides
 * the loading indicator and creates an order from the stored amount, quantity, price, discount and
 * params. Results go to ProductOrderListener, together with the same progress dialog and result
 * intent. If the account fails to load, it hides loading, dismisses the dialog, shows the
 * CODE_CREATE_ORDER_FAIL string as a toast and may finish the activity.
 */
package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.talvetro.gamecenter.bean.PaymentItem;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.resource.Account;
import com.talvetro.lib.internal.AppListener;
import com.talvetro.lib.internal.BaseInfo;

import java.util.HashMap;

final class PurchaseLoadCallback extends AppListener {

    final PurchageActivity activity;
    private final int amount;
    private final int quantity;
    private final float price;
    private final float salePrice;
    private final float discount;
    private final HashMap params;
    private final ProgressDialog progressDialog;
    private final Intent resultIntent;

    PurchaseLoadCallback(PurchageActivity activity, int amount, int quantity,
            float price, float salePrice, float discount, HashMap params,
            ProgressDialog progressDialog, Intent resultIntent) {
        this.activity = activity;
        this.amount = amount;
        this.quantity = quantity;
        this.price = price;
        this.salePrice = salePrice;
        this.discount = discount;
        this.params = params;
        this.progressDialog = progressDialog;
        this.resultIntent = resultIntent;
    }

    @Override
    public void onAccountLoaded(Account account) {
        activity.mInternal.hideLoading();
        // amount is passed both as the order amount and as ProductOrderListener's requestCode, so
        // payState there is true only when amount equals 1001.
        PaymentItem.createOrder(amount, quantity, price, discount, params, new ProductOrderListener(this, params, amount, progressDialog, resultIntent));
    }

    @Override
    public void onResult(BaseInfo error, int arg) {
        // Loading is hidden before the dialog is dismissed, so both indicators are gone before the
        // toast appears.
        activity.mInternal.hideLoading();
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            // nothing;
        }
        if (DebugConfig.DEBUG) {
            // error.message is read only when DEBUG is on.
            Log.e("PurchageActivity", "onBackgroundLoginFailed" + error.message);
        }
        activity.mInternal.makeToast(activity.mInternal.getString("CODE_CREATE_ORDER_FAIL"));
        // This uses the same finish rule as the order listeners: finish if isActive is set or at
        // most one pay method exists.
        if (activity.isActive || activity.payMethods.size()<=1) {
            activity.finish();
        }
    }
}
