/*
 * WebView download listener that logs the requested URL and hands it to WebNav.handleDownload;
 * user agent, content disposition, MIME type and length are ignored.
 */
package com.talvetro.gamecenter.ui;

import android.webkit.DownloadListener;

final class DownloadStartListener implements DownloadListener {
	final WebNav webNav;

	DownloadStartListener(WebNav webNav) {
		this.webNav = webNav;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		com.talvetro.lib.util.LibLog.debug("WebNav", url);
		webNav.handleDownload(url);
	}
}
