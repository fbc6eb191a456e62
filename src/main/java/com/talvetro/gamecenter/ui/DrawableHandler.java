/*
 * Handler that passes a background-loaded drawable to an ImageLoader.Callback. It runs on the
 * looper of the thread that created it and expects msg.obj to hold the Drawable.
 */
package com.talvetro.gamecenter.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DrawableHandler extends Handler {

	final ImageLoader loader;

	private final String url;

	private final ImageLoader.Callback callback;

	DrawableHandler(ImageLoader loader, ImageLoader.Callback callback,
			String url) {
		this.loader = loader;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void handleMessage(Message msg) {
		callback.onDrawableLoaded((Drawable) msg.obj);
	}
}
