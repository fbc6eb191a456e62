/*
 * Click listener for one payment method in a PurchaseDialog product list. It starts
 * PurchageActivity with the dialog's product identifier and this method's identifier, then reports
 * a statistics event chosen by the method.
 */
package com.talvetro.gamecenter.ui;

import android.content.Intent;
import android.view.View;

import com.talvetro.gamecenter.bean.ProductInfo;
import com.talvetro.stats.StatisticsHelper;

final class PurchaseClickListener2 implements View.OnClickListener {
	final PurchaseDialog.ProductAdapter holder;

	private final ProductInfo product;

	PurchaseClickListener2(PurchaseDialog.ProductAdapter holder, ProductInfo product) {
		this.holder = holder;
		this.product = product;
	}

	@Override
	public final void onClick(View v) {
		Intent purchase_intent = new Intent(holder.outer.activity,
				PurchageActivity.class);
		purchase_intent
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		purchase_intent
				.putExtra(
						"identifier", holder.outer.item.product.identifier); //$NON-NLS-1$
		purchase_intent.putExtra("is_active", true); //$NON-NLS-1$
		purchase_intent.putExtra("method", product.identifier); //$NON-NLS-1$
		purchase_intent.putExtra("product_type", 1); //$NON-NLS-1$
		holder.outer.dgc.getActivity().startActivity(
				purchase_intent);
		
		// report which payment button was clicked
		final int method = Integer.parseInt(product.identifier);
		String code = null;
		switch (method) {
		case 7:
			code = "11";
			break;
		case 26:
			code = "10";
			break;
		case 31:
			code = "08";
			break;
		case 1001:
			code = "09";
			break;
		default:
			break;
		}
		
		if (code != null) {
			StatisticsHelper.onEvent(code);
		}
		
	}
}
