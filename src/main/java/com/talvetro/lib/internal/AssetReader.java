/*
 * Wraps the app's AssetManager to load one asset fully into memory as a string.
 */
package com.talvetro.lib.internal;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text asset of the app (UTF-8).
 */
public final class AssetReader {
	private final Context context;

	public AssetReader(Context context) {
		this.context = context;
	}

	/**
	 * The whole asset as text, or null when it is missing or unreadable.
	 */
	public final String readText(String name) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies in 4096-byte chunks until read returns -1, so an asset of any size is loaded
			// whole.
			final byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					// An IOException from close is ignored, because the result has already been
					// decided.
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
