/*
 * Handles the server reply to a promo code submitted by PromoCodeSubmitListener, and always
 * dismisses that listener's progress dialog first. A reply counts as a redemption only when it is
 * a RedeemResult with status 2 and a product identifier equal to the activity's productIdentifier.
 * Any other reply, and most failures, show a message and end the payment.
 */
package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;

import com.talvetro.gamecenter.bean.RedeemResult;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.util.LibLog;

final class PromoCodeResponseCallback implements ResponseCallback {
	final PromoCodeSubmitListener parent;
	private final ProgressDialog progressDialog;

	PromoCodeResponseCallback(
			PromoCodeSubmitListener paramPromoCodeSubmitListener,
			ProgressDialog paramProgressDialog) {
		this.parent = paramPromoCodeSubmitListener;
		this.progressDialog = paramProgressDialog;
	}

	@Override
	public final void onSuccess(Object result) {
		this.progressDialog.dismiss();
		RedeemResult promoResponse = (RedeemResult) result;
		// A null anywhere in the result, product or identifier chain leads to the failure branch
		// instead of throwing.
		if ((promoResponse == null) || (promoResponse.status != 2)
				|| (promoResponse.product == null)
				|| (promoResponse.product.identifier == null)
				|| (!promoResponse.product.identifier
						.equals(this.parent.activity.productIdentifier))) {
			this.parent.activity.showMessage("兑换失败");
			DGCPaymentActivity.finishPayment(this.parent.activity);
		} else {
			this.parent.activity.notifyPaymentTransactionSuccess();
			this.parent.activity.showMessage("兑换成功");
		}
	}

	@Override
	public final void onFail(BaseInfo baseInfo) {
		this.progressDialog.dismiss();
		LibLog.error("DGCPaymentLibraryActivity", "promo"
				+ baseInfo.errorCode);
		// Error 3004 is also treated as success, and success is reported just as for a valid
		// redemption.
		if (baseInfo.errorCode == 3004) {
			this.parent.activity.showMessage("兑换成功");
			this.parent.activity.notifyPaymentTransactionSuccess();
		} else {
			String str = "兑换失败";
			// Codes not listed here keep the generic failure text set just above.
			switch (baseInfo.errorCode) {
			case 3001:
				str = "兑换码不存在";
				break;
			case 3002:
				str = "游戏不匹配";
				break;
			case 3003:
				str = "兑换码过期";
				break;
			case 3007:
				str = "兑换失败，对换码价钱不符";
			}

			this.parent.activity.showMessage(str);
			DGCPaymentActivity.finishPayment(this.parent.activity);
		}
	}
}
