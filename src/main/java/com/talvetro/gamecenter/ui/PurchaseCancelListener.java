package com.talvetro.gamecenter.ui;

import android.view.View;

import com.talvetro.stats.StatisticsHelper;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.payment.PaymentDelegate;
import com.talvetro.gamecenter.payment.PaymentError;

/**
 * Direct purchases close the activation screen, a checkpoint's purchase fails the checkpoint.
 * Otherwise the activity finishes and the delegate gets error code 19 through both failure
 * overloads.
 */
final class PurchaseCancelListener implements View.OnClickListener {
	
	final PurchageActivity activity;
	
	PurchaseCancelListener(PurchageActivity purchageActivity) {
		this.activity = purchageActivity;
	}

	@Override public final void onClick(View view) {
        StatisticsHelper.onEvent("102");
        String cpId = this.activity.getIntent().getStringExtra("cp_id");
        if (this.activity.isActive) {
        	this.activity.mInternal.closeActivation(this.activity);
        } else if (cpId != null) {
        	// a checkpoint (or its group) was on sale: the checkpoint fails
        	this.activity.finish();
        	this.activity.mInternal.onCheckpointPurchased(cpId, false);
        } else {
        	this.activity.finish();
            final PaymentAPI api = PaymentAPI
                    .getInstance(this.activity);
            final PaymentDelegate delegate = api.getDelegate();
            if (delegate != null) {
    			delegate.onProductPurchaseFailed(PaymentAPI.toPayableProduct(this.activity.item),
    					new PaymentError(19));
    			// The longer overload also passes the order id and amount, with an empty string
    			// for its fourth argument.
    			delegate.onProductPurchaseFailed(PaymentAPI.toPayableProduct(this.activity.item),this.activity.extraInfo,this.activity.serverId,"",
    					new PaymentError(19));
            }
        }
	}
	

}
