/*
 * Listens for package-added broadcasts and, when the added package is com.alipay.android.app,
 * restarts the payment by calling performAliPay on the owning activity with that activity's own
 * intent.
 */
package com.talvetro.gamecenter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvetro.lib.util.LibLog;

final class AlipayInstallReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		LibLog.debug("DGCPaymentLibraryActivity", "package added");
		// getDataString has the form "package:<name>", so removing the prefix leaves the bare name
		// for an exact match.
		if (paramIntent.getDataString().replace("package:", "").equals(
				"com.alipay.android.app"))
			this.activity.performAliPay(this.activity, this.activity
					.getIntent());
	}

	AlipayInstallReceiver(DGCPaymentActivity paramDGCPaymentActivity) {
		super();
		this.activity = paramDGCPaymentActivity;
	}

	final DGCPaymentActivity activity;
}
