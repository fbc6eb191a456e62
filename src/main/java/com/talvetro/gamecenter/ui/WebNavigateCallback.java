/*
 * On a tab change, removes any current web view from the container and asks the page to navigate
 * to the new pane through DGC.Application.navigateTo.
 */
package com.talvetro.gamecenter.ui;

import java.util.HashMap;

import org.json.JSONObject;

final class WebNavigateCallback implements TabBar.OnTabChangeListener {

	@Override
	public final void onTabChanged(String tabId, String paneId) {
		if (nav.webView != null) {
			nav.container.removeView(nav.webView);
			nav.webView = null;
		}
		// A null or empty pane id stops here, after the web view has already been removed.
		if ((paneId == null) || ("".equals(paneId))){
			return;
		}
		if (tabId != null && paneId != null) {
			// reset is true only when the tab id equals the pane id. For example, tab "a" with
			// pane "a" sends id "a" with reset true.
			boolean animated = tabId.equals(paneId);
			HashMap arguments = new HashMap();
			arguments.put("id", paneId);
			arguments.put("reset", animated);
			nav.executeJavascript(String.format(
					"DGC.Application.navigateTo(%s)", new Object[] { (new JSONObject(arguments)).toString() }));
		}
	}

	WebNavigateCallback(DGCWebNav webnav) {
		super();
		nav = webnav;
	}

	final DGCWebNav nav;
}
