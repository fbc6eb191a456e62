/*
 * Handles the MultiModePay SMS flow for a DGCPaymentActivity. Button clicks are only logged.
 * SmsResult closes the SDK's progress dialog and then either reports success or ends the payment.
 */
package com.talvetro.gamecenter.ui;

import android.widget.Toast;

import com.talvetro.lib.util.LibLog;
import com.multimode_billing_sms.ui.MultiModePay;

final class MultiModeSmsCallback implements MultiModePay.SMSCallBack {

	@Override
	public final void ButtonCLick(int type) {
		if (2 == type)
			LibLog.error("test", "cancel");
		if (1 == type)
			LibLog.error("test", "SEND_SMS");
	}

	@Override
	public final void SmsResult(int statuscode, String message) {
		int statusCode = Integer.parseInt(String.valueOf(statuscode));
		// Statuses 1 and 3 count as success. Status 2 shows a failure toast before the payment
		// ends. Any other status ends the payment without a toast.
		if (1 == statusCode || 3 == statusCode) {
			Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			MultiModePay.getInstance().DismissProgressDialog();
			activity.notifyPaymentTransactionSuccess();
		} else {
			if (statusCode == 2)
				Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
			MultiModePay.getInstance().DismissProgressDialog();
			DGCPaymentActivity.finishPayment(activity);
		}
	}

	MultiModeSmsCallback(DGCPaymentActivity activity) {
		super();
		this.activity = activity;
	}

	final DGCPaymentActivity activity;
}
