/*
 * On tap, calls the page's returnGame hook and then finishes the activity.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

final class ReturnGameClickListener implements View.OnClickListener {
	final DGCWebNav webNav;

	ReturnGameClickListener(DGCWebNav webNav) {
		this.webNav = webNav;
	}

	@Override
	public final void onClick(View v) {
		webNav.executeJavascript(String.format(
				"DGC.Application.returnGame()"));
		webNav.finish();
	}
}
