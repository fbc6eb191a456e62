/*
 * Downloads a URL to a file named after its last path segment, running the transfer on the
 * HttpClient2 executor and posting progress and the result to HttpClient2.handler. start opens the
 * optional horizontal dialog and then submits this Runnable; run reports each new whole percentage
 * through showPercent, deletes the file on any failure, and finally dismisses the dialog and calls
 * onSuccess or onFailure. Subclasses override those two hooks to act on the result.
 */
package com.talvetro.download.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.util.LibLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (e.g. an update APK) into the app's external files dir ("download"), or its
 * internal files dir without external storage. start() runs the download on the HttpClient2
 * executor; with showProgress a progress dialog shows the percentage meanwhile. onSuccess (with
 * the file's path) or onFailure then runs on the main thread.
 */
public class FileDownloadTask implements Runnable {
	private static final String TAG = "FileDownloadTask";
	private static final int TIMEOUT = 30000;

	private final Activity activity;
	private final String url;
	private final boolean showProgress;
	private final File targetFile;
	private ProgressDialog progressDialog;

	public FileDownloadTask(Activity activity, String url, boolean showProgress) {
		this.activity = activity;
		this.url = url;
		this.showProgress = showProgress;
		// Fixed at construction, so the directory is created even if start is never called.
		this.targetFile = new File(targetDir(activity), fileName(url));
	}

	private static File targetDir(Context context) {
		// Null when external storage is unavailable; a "download" folder in the internal files dir
		// is used then.
		File dir = context.getExternalFilesDir("download");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "download");
		}
		// The result is ignored; a directory that already exists is fine.
		dir.mkdirs();
		return dir;
	}

	private static String fileName(String url) {
		String name = url == null ? "" : url;
		final int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		// A null URL, an empty one or one ending in a slash gives "download.apk".
		return name.length() == 0 ? "download.apk" : name;
	}

	public final File getTargetFile() {
		return targetFile;
	}

	public final void start() {
		if (showProgress) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			// Not cancelable, so it stays until run's final callback dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.setMessage(fileName(url));
			progressDialog.show();
		}
		// The dialog is built on the calling thread before the transfer is queued.
		HttpClient2.getExecutor().execute(this);
	}

	@Override
	public final void run() {
		boolean ok = false;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// HttpURLConnection follows redirects only within the same protocol, so a redirect to
			// another scheme leaves a non-200 code and counts as failure.
			connection.setInstanceFollowRedirects(true);
			// Any other status leaves ok false, so the delete and onFailure follow.
			if (connection.getResponseCode() == 200) {
				// -1 when the length is unknown; no percentage is reported then.
				final int length = connection.getContentLength();
				final InputStream in = connection.getInputStream();
				final OutputStream out = new FileOutputStream(targetFile);
				try {
					final byte[] buffer = new byte[8192];
					long done = 0;
					int lastPercent = -1;
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						if (length > 0) {
							// done is a long so done * 100 cannot overflow, e.g. 4096 of 8192
							// bytes gives 50.
							final int percent = (int) (done * 100 / length);
							// Posts only when the whole percent changes, so at most 101 posts from
							// 0 to 100.
							if (percent != lastPercent) {
								lastPercent = percent;
								showPercent(percent);
							}
						}
					}
				} finally {
					out.close();
					in.close();
				}
				// Reached only after both streams closed without error, so a partial copy never
				// counts as success.
				ok = true;
			}
		} catch (Exception e) {
			LibLog.error(TAG, "download failed: " + url, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Runs after every failure, exceptions included, so no partial file stays at the target
		// path.
		if (!ok) {
			targetFile.delete();
		}
		// Copied into a final local so the posted Runnable can read it.
		final boolean success = ok;
		HttpClient2.handler.post(new Runnable() {
			@Override
			public void run() {
				// Null when start ran with showProgress false.
				if (progressDialog != null) {
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
						// the activity is gone
					}
				}
				if (success) {
					onSuccess(targetFile.getPath());
				} else {
					onFailure();
				}
			}
		});
	}

	private void showPercent(final int percent) {
		// Without a dialog nothing is posted.
		if (progressDialog == null) {
			return;
		}
		HttpClient2.handler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the handler's thread, not the download thread.
				progressDialog.setProgress(percent);
			}
		});
	}

	/**
	 * The file is complete at path.
	 */
	public void onSuccess(String path) {
		// The default only logs; subclasses override it to use the file.
		LibLog.debug(TAG, "downloaded " + url + " to " + path);
	}

	protected void onFailure() {
		// Called for every failure, including a non-200 status, which run itself does not log.
		LibLog.debug(TAG, "download failed " + url);
	}
}
