/*
 * Once the account is loaded, starts the held intent for a result with request code 1001. On the
 * result callback it cancels the pending request, dismisses the progress dialog, logs in debug
 * builds and shows the CODE_CREATE_ORDER_FAIL string as a toast.
 */
package com.talvetro.gamecenter.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.resource.Account;
import com.talvetro.lib.internal.AppListener;
import com.talvetro.lib.internal.BaseInfo;

final class LoginHandler extends AppListener {
	private final ProgressDialog progressDialog;
	private final Intent intent;
	final DGCWebNav webNav;

	LoginHandler(DGCWebNav webNav,Intent intent, ProgressDialog progressDialog) {
		this.webNav = webNav;
		this.intent = intent;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onAccountLoaded(Account account) {
		super.onAccountLoaded(account);
		webNav.startActivityForResult(intent, 1001);
	}

	@Override
	public final void onResult(BaseInfo e, int type) {
		// The superclass handling runs before the local cleanup in both overrides.
		super.onResult(e, type);
		webNav.mInternal.cancelPendingRequest();
		progressDialog.dismiss();
		if (DebugConfig.DEBUG) {
			Log.e("WebNav", "onBackgroundLoginFailed" + e.message);
		}
		webNav.mInternal.makeToast(webNav.mInternal.getString("CODE_CREATE_ORDER_FAIL"));
	}
}
