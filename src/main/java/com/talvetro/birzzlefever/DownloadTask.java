/*
 * Streams one HTTP response into a file, reporting progress through BirzzleFever's static fields
 * and handler and driving a status bar notification. onPreExecute resets the shared counters and
 * creates the notification, doInBackground copies the body in 8 KB chunks, and onPostExecute
 * completes the notification and dismisses the progress dialog.
 */
package com.talvetro.birzzlefever;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (the game's image data) into the files directory. The size goes to
 * BirzzleFever.mDownloadSize before the first chunk, and every chunk posts message 8 with the
 * bytes received in arg1, so BirzzleFever's handler moves the progress dialog and calls
 * setProgress, which moves the status bar notification. An instance runs once (execute(0)).
 */
public class DownloadTask extends AsyncTask<Integer, Integer, Boolean> {
	private static final String TAG = "[Birzzle]";

	private String mStrURL;
	private File mTarget;
	private NotificationHelper mNotification;

	public DownloadTask(Context context, String strURL, String strFileName) {
		mStrURL = strURL;
		// Resolved in the app's private files directory when the task is built.
		mTarget = context.getFileStreamPath(strFileName);
		mNotification = new NotificationHelper(context, BirzzleFever.mCountry);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the main thread before the download, so the handler's counters start at zero on
		// each run.
		BirzzleFever.mCurrentSize = 0;
		BirzzleFever.mPrevPercent = 0;
		mNotification.createNotification();
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean done = false;
		try {
			conn = (HttpURLConnection) new URL(mStrURL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.connect();
			// Any status but 200 returns false before the file is opened, so nothing is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "download failed : " + conn.getResponseCode() + " " + mStrURL);
				return Boolean.FALSE;
			}

			// -1 when the server sends no Content-Length.
			BirzzleFever.mDownloadSize = conn.getContentLength();

			in = conn.getInputStream();
			out = new FileOutputStream(mTarget);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				// Checked after every read, so a cancel stops at the next chunk and finally
				// deletes the partial file.
				if (isCancelled()) {
					return Boolean.FALSE;
				}
				out.write(buffer, 0, read);

				// arg1 carries only this chunk's byte count, not the running total.
				Message msg = Message.obtain(BirzzleFever.handler, 8, read, 0);
				BirzzleFever.handler.sendMessage(msg);
			}
			out.flush();
			// Set only once the whole body is written and flushed; finally uses it to keep or
			// delete the file.
			done = true;
			return Boolean.TRUE;
		} catch (Exception e) {
			Log.e(TAG, "download failed : " + e);
			return Boolean.FALSE;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
			// Deletes only a file that was opened and not completed, after errors and cancellation
			// alike.
			if (!done && out != null)
				mTarget.delete();
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Called by BirzzleFever's handler whenever the whole percent changes.
	 */
	public void setProgress(int percent) {
		mNotification.progressUpdate(percent);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Log.v(TAG, "download end : " + result);
		mNotification.completed();
		// Runs for success and failure alike.
		BirzzleFever.mDownloadProgress.dismiss();
	}
}
