/*
 * Stores the given context; it has no methods beyond the constructor.
 */
package com.talvetro.birzzlefever;

import android.content.Context;

/**
 * Font holder for the engine's text rendering. BirzzleFever keeps the instance in the public
 * static field mFontManager, where native code can reach it.
 */
public class FontManager {

	private Context mContext;

	public FontManager(Context context) {
		mContext = context;
	}
}
