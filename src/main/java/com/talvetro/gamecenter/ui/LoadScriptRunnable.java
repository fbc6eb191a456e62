/*
 * Runnable that runs a JavaScript snippet in WebNav's web view by loading it as a javascript: URL,
 * doing nothing when the view is null.
 */
package com.talvetro.gamecenter.ui;

final class LoadScriptRunnable implements Runnable {
	final WebNav webNav;

	private final String script;

	LoadScriptRunnable(WebNav webNav, String script) {
		this.webNav = webNav;
		this.script = script;
	}

	@Override
	public final void run() {
		com.talvetro.lib.util.LibLog.debug("WebNav", "js:" + script);
		if (webNav.mWebView != null) {
			webNav.mWebView.loadUrl("javascript:" + script);
		}
	}
}
