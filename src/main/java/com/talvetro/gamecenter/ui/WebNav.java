/*
 * Hosts the game-center web UI in one activity. onCreate builds the WebView, shows a cancelable
 * wait dialog and starts DismissThenStartRunnable on a new thread, and startPage loads the asset
 * start page when called. Page actions arrive as action URIs through the NativeObject bridge.
 * dispatch splits each one into a name and a JSON argument object for onAction, which subclasses
 * extend. Downloads go from the WebView listener or the "download" action to handleDownload, and
 * once confirmed to startDownload, which hands the URL to an ACTION_VIEW intent.
 */
package com.talvetro.gamecenter.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.util.LibLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the game-center web screens: one WebView whose page talks to the activity through the
 * NativeObject bridge ("NativeObject.action(uri)"), scripts sent back with executeJavascript, and
 * downloads confirmed before they are handed to the browser.
 *
 * The page starts once the game center is idle (DismissThenStartRunnable); a wait dialog shows until
 * then and cancelling it closes the screen.
 */
public class WebNav extends Activity {
	static final String TAG = "WebNav";

	/** Name of the bridge object in the page. */
	static final String JS_INTERFACE_NAME = "NativeObject";

	/** Page of the web assets every screen starts from. */
	static final String START_PAGE = "index.html";

	WebView mWebView;

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DGCInternal dgc = DGCInternal.getInstance(this);
		mWebView = createWebView();

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(dgc.getString("MSG_WAIT_FOR_RESPONSE"));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new CancelFinishListener(this));
		progressDialog.show();
		// The wait runs off the UI thread, so onCreate returns and the wait dialog can draw.
		new Thread(new DismissThenStartRunnable(this, dgc)).start();
	}

	/**
	 * A WebView with scripts on, the bridge added and downloads routed through handleDownload.
	 */
	WebView createWebView() {
		WebView webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.addJavascriptInterface(new NativeObject(this), JS_INTERFACE_NAME);
		webView.setDownloadListener(new DownloadStartListener(this));
		return webView;
	}

	/**
	 * Loads the start page of the web assets into the main WebView.
	 */
	void startPage() {
		if (mWebView != null) {
			mWebView.loadUrl(getStartUrl());
		}
	}

	/**
	 * The start page; subclasses add the page to open.
	 */
	String getStartUrl() {
		return WebCacheManager.getAssetUrl() + START_PAGE;
	}

	/**
	 * Runs a script in the current page, on the UI thread.
	 */
	public void executeJavascript(String script) {
		// Callable from any thread, such as the bridge's, because the WebView may only be touched
		// on the UI thread.
		runOnUiThread(new LoadScriptRunnable(this, script));
	}

	/**
	 * Asks before a file of the page is downloaded.
	 */
	void handleDownload(String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(url);
		builder.setPositiveButton(DGCInternal.getInstance().getString("chat_btn_sure"),
				new DownloadConfirmListener(this, url));
		builder.setNegativeButton(DGCInternal.getInstance().getString("chat_cancel"), null);
		builder.show();
	}

	/**
	 * Hands the download to the browser.
	 */
	void startDownload(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no app can view the URL, the download is dropped after logging and the player
			// gets no message.
			LibLog.error(TAG, "no activity for download " + url);
		}
	}

	/**
	 * An action sent by the page: "name" or "name?{json arguments}". The arguments go to
	 * onAction; unreadable arguments are logged and the action is dropped.
	 */
	void dispatch(String actionUri) {
		if (actionUri == null) {
			return;
		}
		String action = actionUri;
		JSONObject args = new JSONObject();
		// Only the first '?' splits the URI. In download?{"url":"a?b"} the action is "download",
		// and {"url":"a?b"} is parsed whole.
		int index = actionUri.indexOf('?');
		if (index >= 0) {
			action = actionUri.substring(0, index);
			String json = actionUri.substring(index + 1);
			// A trailing '?' with nothing after it, or no '?' at all, leaves the empty argument
			// object, so onAction never receives null args.
			if (json.length() > 0) {
				try {
					args = new JSONObject(json);
				} catch (JSONException e) {
					LibLog.error(TAG, "bad action arguments: " + actionUri);
					return;
				}
			}
		}
		onAction(action, args);
	}

	/**
	 * Handles one page action; the base screen knows "close" and "download".
	 */
	void onAction(String action, JSONObject args) {
		if ("close".equals(action)) {
			finish();
		} else if ("download".equals(action)) {
			// optString gives an empty string when the page leaves out url, and that empty URL
			// still reaches the confirm prompt.
			handleDownload(args.optString("url"));
		} else {
			LibLog.debug(TAG, "unknown action " + action);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Any exception from dismissing is ignored, so the WebView below is still destroyed.
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		if (mWebView != null) {
			// Clearing the field turns startPage into a no-op if the start thread finishes after
			// the screen is gone.
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}
}
