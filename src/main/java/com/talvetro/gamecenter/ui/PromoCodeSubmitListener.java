/*
 * Submits the entered promo code when its dialog button is pressed. It builds the request
 * parameters, shows a wait dialog that cannot be cancelled and POSTs the parameters to
 * promotioncode/update. PromoCodeResponseCallback then dismisses the dialog and finishes the flow.
 */
package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.internal.HttpClient2;

import java.util.HashMap;

final class PromoCodeSubmitListener implements DialogInterface.OnClickListener {
	private final EditText promoCodeText;

	PromoCodeSubmitListener(DGCPaymentActivity activity2, EditText promoCodeText) {
		this.activity = activity2;
		this.promoCodeText = promoCodeText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// The product id, name and price text are added only when isActive equals "true", ignoring
		// case. A null isActive counts as false.
		boolean isPromo = this.activity.isActive != null
				&& this.activity.isActive.equalsIgnoreCase("true");
		String promo = this.promoCodeText.getText().toString();
		HashMap promoParams = new HashMap();
		promoParams.put("code", promo);
		if (isPromo) {
			promoParams.put("product_id", this.activity.productId);
			promoParams.put("product_name", this.activity.productName);
			promoParams.put("price", this.activity.priceText);
		}
		final ProgressDialog progressDialog = new ProgressDialog(this.activity);
		progressDialog.setMessage(DGCInternal.getInstance().getString(
				"MSG_WAIT_FOR_RESPONSE"));
		// The dialog cannot be cancelled, so it stays up until the response callback dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		HttpClient2.request("POST", "promotioncode/update", promoParams, 4353, 212,
				new PromoCodeResponseCallback(this, progressDialog));
	}

	final DGCPaymentActivity activity;
}
