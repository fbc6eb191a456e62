/*
 * On click, sends the payment SMS and waits for it only when the SIM is ready; otherwise it shows
 * a no-SIM message.
 */
package com.talvetro.gamecenter.ui;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

final class SimCheckClickListener implements View.OnClickListener {
	private final Context context;

	SimCheckClickListener(DGCPaymentActivity dgcpaymentactivity,
			Context context1) {
		super();
		activity = dgcpaymentactivity;
		context = context1;
	}

	@Override
	public final void onClick(View view) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService("phone");
		// getSystemService("phone") returns the telephony service, and state 5 is
		// TelephonyManager.SIM_STATE_READY.
		if (telephonyManager.getSimState() == 5) {
			String orderId = activity.orderId.trim();
			// left-pad the order id with zeros to 16 characters
			for (int length = orderId.length(); length < 16; length = orderId
					.length())
				orderId = (new StringBuilder("0")).append(orderId).toString();

			// The SMS text is the trimmed cmCode followed by the padded order id. For example,
			// code "AB" and order id "123" give "AB0000000000000123". An order id of 16 or more
			// characters is used unchanged.
			String smsCode = (new StringBuilder(String.valueOf(activity.cmCode
					.trim()))).append(orderId).toString();
			activity.sendSmsAndWait(smsCode, context);
		} else {
			activity.showMessage("未发现SIM卡");
		}
	}

	final DGCPaymentActivity activity;
}
