/*
 * Receives picture cache results. A retrieved picture is posted to the UI thread as a
 * ViewImageReadyTask carrying the view name, URL and local path, while a failure is only logged.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.social.PictureCache;
import com.talvetro.lib.util.LibLog;

final class PicUrlCallback implements PictureCache.Callback {
	final CachePicturesTask parent;
	private final String viewName;

	PicUrlCallback(CachePicturesTask parent,String viewName) {
		this.parent = parent;
		this.viewName = viewName;
	}

	@Override
	public final void onPicUrlRetrieved(String url, String localPath) {
		parent.webNav.runOnUiThread(new ViewImageReadyTask(this, viewName, url, localPath));
	}

	@Override
	public final void onRetrievePicUrlFailed(String info) {
		LibLog.debug("WebNav", "onRetrievePicUrlFailed:" + info);
	}
}
