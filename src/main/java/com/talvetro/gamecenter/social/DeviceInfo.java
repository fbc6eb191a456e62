/*
 * Serves the SDK's localized strings and images, with every public method synchronized on the
 * instance so the locale, cache directory, string table and image map are read and changed under
 * one lock. prepare (or the first getString, which calls it lazily) fixes the locale and fills the
 * table, and update re-reads the table and empties the image map. Both strings and images go
 * through open, which tries the cache directory first and falls back to the assets. Images are
 * kept in the map after their first successful load.
 */
package com.talvetro.gamecenter.social;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

/**
 * Resource manager of the game center: the localized string table and the images that the SDK
 * screens load by file name. A file in the cache directory (resources downloaded later) wins over
 * the copy shipped in the assets.
 * <p>
 * Layout, in the cache directory and under the asset folder "skynet/":
 * {@code strings/<locale>.properties} (UTF-8, key=value) and {@code res/<file name>}.
 */
public final class DeviceInfo {
	private static final String TAG = "DeviceInfo";
	static final String ASSET_ROOT = "skynet/";
	static final String STRINGS_DIR = "strings/";
	static final String IMAGES_DIR = "res/";

	/**
	 * Supplies the locale and the Context; while the Context is null, only files in the cache
	 * directory can be opened.
	 */
	private final DGCInternal owner;
	private final Properties strings = new Properties();
	private final HashMap<String, Drawable> drawables = new HashMap<String, Drawable>();
	private String cacheDir;
	private String locale;

	DeviceInfo( DGCInternal owner ) {
		this.owner = owner;
	}


	/**
	 * Diagonal of the screen in inches.
	 */
	public static float getScreenInches( Context context ) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Pixels divided by dots per inch gives inches per side, and the diagonal follows from
		// Pythagoras: sides of 3 and 4 inches give 5.
		double width = dm.widthPixels / (double)dm.xdpi;
		double height = dm.heightPixels / (double)dm.ydpi;
		return (float)Math.sqrt( width * width + height * height );
	}


	/**
	 * Directory (ending with "/") whose files replace the shipped ones; null for none.
	 */
	public final synchronized void setCacheDir( String dir ) {
		cacheDir = dir;
	}


	/**
	 * Takes the locale the SDK uses now and loads its string table.
	 */
	public final synchronized void prepare() {
		// The locale stays fixed until prepare runs again, because update only reads it while none
		// is set.
		locale = owner.getLocale();
		loadStrings();
	}


	/**
	 * Drops the images loaded so far and reads the string table again, so changed files are seen.
	 */
	public final synchronized void update() {
		// Emptying the map makes the next getDrawable reopen each image through open, so a file
		// newly placed in the cache directory is picked up.
		drawables.clear();
		if ( locale == null ) {
			locale = owner.getLocale();
		}
		loadStrings();
	}


	/**
	 * The text for key in the current locale; the key itself when the table has none.
	 */
	public final synchronized String getString( String key ) {
		// Without a Context the key is returned and locale stays null, so a later call tries
		// prepare again.
		if ( locale == null ) {
			if ( owner.getContext() == null ) {
				return key;
			}
			prepare();
		}
		// A missing key falls back to the key itself, so "btn_ok" with no entry comes back as
		// "btn_ok".
		return strings.getProperty( key, key );
	}


	/**
	 * The image with that file name, or null when neither the cache nor the assets have it.
	 */
	public final synchronized Drawable getDrawable( String fileName ) {
		if ( fileName == null || fileName.length() == 0 ) {
			return null;
		}
		Drawable drawable = drawables.get( fileName );
		if ( drawable == null ) {
			InputStream in = open( IMAGES_DIR + fileName );
			if ( in != null ) {
				try {
					drawable = Drawable.createFromStream( in, fileName );
				} finally {
					close( in );
				}
			}
			// Failed loads are not stored, so a missing image is searched for again on every call.
			if ( drawable != null ) {
				drawables.put( fileName, drawable );
			} else if ( DebugConfig.DEBUG ) {
				Log.w( TAG, "no image " + fileName );
			}
		}
		return drawable;
	}


	private void loadStrings() {
		// Cleared first so keys from the previous locale do not remain; with no file for the new
		// locale the table stays empty and getString returns keys.
		strings.clear();
		InputStream in = open( STRINGS_DIR + locale + ".properties" );
		if ( in != null ) {
			try {
				// Reading through a UTF-8 Reader, rather than Properties.load on the stream, which
				// assumes ISO-8859-1.
				strings.load( new InputStreamReader( in, "UTF-8" ) );
			} catch( IOException e ) {
				Log.w( TAG, "cannot read strings of " + locale, e );
			} finally {
				close( in );
			}
		}
	}


	private InputStream open( String path ) {
		if ( cacheDir != null ) {
			File file = new File( cacheDir, path );
			// isFile skips missing paths and directories, and a file that cannot be opened also
			// falls through to the assets.
			if ( file.isFile() ) {
				try {
					return new FileInputStream( file );
				} catch( IOException e ) {
				}
			}
		}
		Context context = owner.getContext();
		if ( context == null ) {
			return null;
		}
		try {
			// For example "res/icon.png" becomes the asset "skynet/res/icon.png"; a missing asset
			// gives null.
			return context.getAssets().open( ASSET_ROOT + path );
		} catch( IOException e ) {
			return null;
		}
	}


	private static void close( InputStream in ) {
		try {
			in.close();
		} catch( IOException e ) {
		}
	}
}
