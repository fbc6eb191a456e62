/*
 * Handles a back tap by closing the innermost layer first. An attached overlay goes first, then
 * the popup web view's history, then the popup itself. When none of these applies, the page's
 * goBack hook is called.
 */
package com.talvetro.gamecenter.ui;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
	final DGCWebNav webNav;

	BackButtonListener(DGCWebNav webNav) {
		this.webNav = webNav;
	}

	@Override
	public final void onClick(View v) {
		// A non-null overlay with no parent counts as absent, so handling moves on to the popup.
		if (webNav.overlayView != null && webNav.overlayView.getParent() != null) {
			webNav.container.removeView(webNav.overlayView);
			webNav.overlayView = null;
			return;
		}

		if ((webNav.popupWebView != null) && (webNav.popupWebView.getParent() != null)) {
			if (webNav.popupWebView.canGoBack()) {
				webNav.popupWebView.goBack();
			} else {
				// With no popup history left, the popup is removed, its field cleared, and the
				// page is told it closed.
				webNav.container.removeView(webNav.popupWebView);
				webNav.popupWebView = null;
				String jsonStr = String.format(
						"DGC.Application.notifyWebViewClosed()");
				webNav.executeJavascript(jsonStr);
			}
		} else {
			String jsonStr = String.format(
					"DGC.Application.goBack()");
			webNav.executeJavascript(jsonStr);
		}
	}
}
