/*
 * Loads drawables from URLs with an in-memory cache of soft references. getDrawable returns a
 * cached drawable at once. Otherwise it starts a DrawableLoadThread and returns null, and the
 * drawable later reaches the caller's Callback through a DrawableHandler on the calling thread's
 * looper.
 */
package com.talvetro.gamecenter.ui;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public final class ImageLoader {
	HashMap<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();

	public Drawable getDrawable(String url, Callback callback) {
		if (cache.containsKey(url)) {
			SoftReference<Drawable> ref = cache.get(url);
			// The garbage collector may clear a soft reference; a cleared entry falls through to a
			// fresh load.
			Drawable dr = ref.get();
			if (dr != null) {
				return dr;
			}
		}

		// Each call for an uncached URL starts its own thread, even if a load for that URL is
		// already running.
		DrawableHandler handler = new DrawableHandler(this, callback, url);
		DrawableLoadThread loader = new DrawableLoadThread(this, url, handler);
		loader.start();
		return null;
	}

	public static Drawable loadDrawable(String url) {
		URL aURL = null;
		try {
			aURL = new URL(url);
			InputStream is = (InputStream) aURL.getContent();
			Drawable d = Drawable.createFromStream(is, "src");
			return d;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Malformed URLs and I/O errors both yield null.
		return null;
	}

	public interface Callback {
		void onDrawableLoaded(Drawable d);
	}
}
