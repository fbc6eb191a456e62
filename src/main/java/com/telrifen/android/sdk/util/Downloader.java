/*
 * Singleton download driver. init stores the activity, the URL and a main-thread Handler; start
 * then shows a non-cancellable progress dialog and runs download on a background thread. The
 * worker writes the file and posts percentage updates and the final result through the handler, so
 * all dialog and activity work stays on the UI thread. Then it clears the running flag. The flag
 * is guarded by the instance lock and keeps a second start from launching a parallel download.
 */
package com.telrifen.android.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app (the downloadurl of the version check) to the external
 * storage's download folder, showing the progress on the activity, and then opens the package
 * installer on the file.
 */
public class Downloader {
	private static final String TAG = "Downloader";

	private static Downloader instance = null;

	/**
	 * These fields come only from init, so init must run before start; the worker uses the handler
	 * and URL directly.
	 */
	private Activity activity;
	private String url;
	private ProgressDialog progressDialog;
	private Handler handler;
	private boolean running = false;

	private Downloader() {
	}

	public static synchronized Downloader getInstance() {
		if (instance == null) {
			instance = new Downloader();
		}
		return instance;
	}

	public void init(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
		// The main looper is used so posts from the worker thread reach views on the UI thread
		// even when init is called off it.
		this.handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Starts the download on a thread of its own. A second start while one runs is ignored.
	 */
	public synchronized void start() {
		if (running) {
			return;
		}
		running = true;

		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		// The dialog cannot be cancelled, so the user waits for the install screen or the failure
		// toast.
		progressDialog.setCancelable(false);
		progressDialog.show();

		new Thread() {
			@Override
			public void run() {
				final File file = download();
				handler.post(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						if (file == null) {
							Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG).show();
						} else {
							install(file);
						}
					}
				});
				// Uses the same instance lock as start, so the cleared flag is seen by the next
				// start.
				synchronized (Downloader.this) {
					running = false;
				}
			}
		}.start();
	}

	// the downloaded file, or null when the download failed
	private File download() {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			// The result of mkdirs is not checked; if the folder cannot be made, opening the
			// output file fails and download returns null.
			dir.mkdirs();
			// The file takes the last path segment of the URL, e.g. ".../app-2.apk" gives
			// "app-2.apk"; a URL without one gets "update.apk". An existing file of that name is
			// overwritten.
			String name = Uri.parse(url).getLastPathSegment();
			if (name == null || name.length() == 0) {
				name = "update.apk";
			}
			File file = new File(dir, name);

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(30000);
			// Only 200 proceeds; any other status is logged and gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "download " + url + " : HTTP " + conn.getResponseCode());
				return null;
			}
			// This is -1 when the server sends no length. The progress bar then stays at 0, but
			// the download still completes.
			final int total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			long done = 0;
			int lastPercent = -1;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				done += read;
				if (total > 0) {
					// done is a long so done * 100 cannot overflow for large files: 3,000,000 of
					// 12,000,000 bytes gives 25. A post is made only when the whole percent
					// changes, so there are at most 101 posts.
					final int percent = (int) (done * 100 / total);
					if (percent != lastPercent) {
						lastPercent = percent;
						handler.post(new Runnable() {
							public void run() {
								progressDialog.setProgress(percent);
							}
						});
					}
				}
			}
			out.flush();
			return file;
		} catch (Exception e) {
			Log.e(TAG, "download " + url + " : " + e);
			return null;
		} finally {
			// Close failures are ignored because the result is already decided by this point.
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type routes the intent to the system package installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start as a task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
