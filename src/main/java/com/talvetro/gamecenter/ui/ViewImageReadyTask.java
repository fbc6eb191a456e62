/*
 * Tells the page a cached picture is ready by calling its viewImageReady hook with viewName, url
 * and local path. PicUrlCallback posts this task to the UI thread.
 */
package com.talvetro.gamecenter.ui;

import java.util.HashMap;

import org.json.JSONObject;

final class ViewImageReadyTask implements Runnable {
	private final String viewName;
	private final String url;
	private final String localPath;
	final PicUrlCallback parent;

	ViewImageReadyTask(PicUrlCallback parent, String viewName, String url, String localPath) {
		this.parent = parent;
		this.viewName = viewName;
		this.url = url;
		this.localPath = localPath;
	}

	@Override
	public final void run() {
		parent.parent.webNav.executeJavascript(String.format(
				"DGC.Application.viewImageReady(%s)",
				new JSONObject(new HashMap<String, Object>() {
					{
						put("viewName", viewName);
						put("url", url);
						put("local", localPath);
					}
				}).toString()));
	}
}
