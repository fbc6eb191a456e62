/*
 * Worker thread that loads one URL into a Drawable, caches it in the loader behind a
 * SoftReference, and sends it to the handler as message 0.
 */
package com.talvetro.gamecenter.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class DrawableLoadThread extends Thread {

	final ImageLoader loader;

	private final String url;

	private final Handler handler;

	DrawableLoadThread(ImageLoader loader, String url, Handler handler) {
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		Drawable dr = ImageLoader.loadDrawable(url);
		// If loading fails, nothing is cached or sent, so the callback never fires for this URL.
		if (dr != null) {
			loader.cache.put(url, new SoftReference<Drawable>(dr));
			Message msg = handler.obtainMessage(0, dr);
			handler.sendMessage(msg);
		}
	}
}
