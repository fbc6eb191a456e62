/*
 * Turns a re-login broadcast into a JavaScript call to the page. On success it also finishes the
 * screen. It then starts a thread that polls the ready flag every 100 ms before restarting the UI
 * on the main thread.
 */
package com.talvetro.gamecenter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import org.json.JSONObject;

final class AccountReLoginReceiver extends BroadcastReceiver {
	final DGCWebNav webNav;

	AccountReLoginReceiver(DGCWebNav webNav) {
		this.webNav = webNav;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String loginState = intent.getStringExtra("loginState");
		boolean loginSuc = intent.getBooleanExtra("loginSuc", false);
		webNav.executeJavascript(String.format(
				"DGC.Application.notifyAccountReLogin(%s)", new JSONObject(
						new HashMap<String, Object>() {
							{
								// A failed login adds the loginState extra as errorDetail. A
								// success sends only the flag, e.g. {"success":true}.
								if (!loginSuc) {
									put("errorDetail", loginState);
								}
								put("success", loginSuc);
							}
						}).toString()));
		if (loginSuc) {
			webNav.finish();
			new Thread(new WaitForReadyTask(this)).start();
		}
	}
}
