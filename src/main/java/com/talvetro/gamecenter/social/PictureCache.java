/*
 * Resolves a picture URL to a local file and reports the result through a Callback. A cached file
 * that is still fresh is reported at once, on the caller's thread. Any other request is downloaded
 * on a static, lazily created thread pool and reported from that pool's thread. Downloads go to a
 * ".part" file that is renamed only when complete, so the freshness check never sees a
 * half-written picture.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.ui.WebCacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps pictures of the game center pages in the cache directory ("pics/", file named by the MD5
 * of the URL). A cached copy younger than its expiration (seconds) is used as is; otherwise it is
 * downloaded again.
 */
public final class PictureCache {
	private static final String DIR = "pics/";
	private static final int MAX_THREADS = 4;

	public interface Callback {
		public void onPicUrlRetrieved( String url, String localPath );
		public void onRetrievePicUrlFailed( String info );
	}

	private static ExecutorService executor;

	private PictureCache() {
	}


	/**
	 * Sets up the downloads: up to size pictures (at most 4) are fetched at once.
	 */
	public static synchronized void initialize( int size ) {
		if ( executor == null ) {
			// The size is clamped to 1..4, so 0 gives one thread and 10 gives four; once the pool
			// exists, later calls change nothing.
			executor = Executors.newFixedThreadPool( Math.max( 1, Math.min( size, MAX_THREADS ) ) );
		}
	}


	public static void fetch( final String url, final long expiration, final Callback callback ) {
		final String dir = WebCacheManager.getCacheDirPath();
		// The callback must be non-null, because every path calls it.
		if ( url == null || dir == null ) {
			callback.onRetrievePicUrlFailed( "no url or cache directory: " + url );
			return;
		}
		final File file = new File( dir + DIR + md5( url ) );
		// Expiration is in seconds: with 3600, a file written 30 minutes ago is still used, while
		// a file written 2 hours ago is fetched again; 0 or less always downloads.
		if ( file.isFile() && file.lastModified() + expiration * 1000L > System.currentTimeMillis() ) {
			callback.onPicUrlRetrieved( url, file.getAbsolutePath() );
			return;
		}
		// Creates a four-thread pool if initialize was never called.
		initialize( MAX_THREADS );
		executor.execute( new Runnable() {
			@Override
			public void run() {
				try {
					download( url, file );
					// Runs on a pool thread, so a callback that touches the UI must switch threads
					// itself.
					callback.onPicUrlRetrieved( url, file.getAbsolutePath() );
				} catch( IOException e ) {
					callback.onRetrievePicUrlFailed( url + ": " + e );
				}
			}
		} );
	}


	private static void download( String url, File file ) throws IOException {
		file.getParentFile().mkdirs();
		// The partial file sits next to the target, so the rename stays within one directory.
		File part = new File( file.getPath() + ".part" );
		HttpURLConnection connection = (HttpURLConnection)new URL( url ).openConnection();
		connection.setConnectTimeout( 15000 );
		connection.setReadTimeout( 15000 );
		try {
			if ( connection.getResponseCode() != HttpURLConnection.HTTP_OK ) {
				throw new IOException( "HTTP " + connection.getResponseCode() );
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream( part );
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ( ( n = in.read( buffer ) ) > 0 ) {
					out.write( buffer, 0, n );
				}
			} finally {
				out.close();
				in.close();
			}
			// The target only ever appears as a whole file, because the rename happens after the
			// stream is fully written and closed.
			if ( !part.renameTo( file ) ) {
				throw new IOException( "cannot store " + file );
			}
		} finally {
			connection.disconnect();
		}
	}


	private static String md5( String text ) {
		try {
			MessageDigest digest = MessageDigest.getInstance( "MD5" );
			StringBuilder hex = new StringBuilder();
			for ( byte b : digest.digest( text.getBytes( "UTF-8" ) ) ) {
				// Masking keeps each byte unsigned, so the name is always 32 lowercase hex digits.
				hex.append( String.format( "%02x", b & 0xff ) );
			}
			return hex.toString();
		} catch( Exception e ) {
			// If MD5 or UTF-8 is unavailable, the name falls back to the decimal String.hashCode
			// of the URL.
			return String.valueOf( text.hashCode() );
		}
	}
}
