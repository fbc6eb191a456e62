/*
 * Dialog button listener that passes the URL captured at construction to WebNav.startDownload,
 * whichever button fired.
 */
package com.talvetro.gamecenter.ui;

import android.content.DialogInterface;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final WebNav webNav;

	private final String url;

	DownloadConfirmListener(WebNav webNav, String url) {
		this.webNav = webNav;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		webNav.startDownload(url);
	}
}
