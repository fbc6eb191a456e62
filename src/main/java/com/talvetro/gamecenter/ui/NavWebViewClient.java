/*
 * Intercepts three kinds of URL. A login callback URL is rewritten and loaded in the popup. A
 * login result URL closes the popup and forwards the decoded result to the page. A URL containing
 * tenpay_url_success closes the popup. Other URLs get the default handling. A finished page hides
 * the loading view, and an SSL error cancels the load.
 */
package com.talvetro.gamecenter.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.social.JavascriptBuilder;
import com.talvetro.lib.util.LibLog;

final class NavWebViewClient extends WebViewClient {
	final DGCWebNav webNav;

	NavWebViewClient(DGCWebNav webNav) {
		this.webNav = webNav;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean overrided = true;
		LibLog.debug("WebNav", "before " + url);
		if ((url != null)
				&& (url.startsWith("auth://tauth.qq.com/tencentsns/callback" ))) {
			// The callback prefix is swapped for the configured callback URL, and every '#' is
			// dropped so that a fragment joins the rest of the URL.
			url = url.replace(
					"auth://tauth.qq.com/tencentsns/callback",
					DebugConfig.tencentCallbackUrl)
					.replace("#", "");
			// Without a popup the rewritten URL is not loaded anywhere, yet true is still
			// returned.
			if (webNav.popupWebView != null)
				webNav.popupWebView.loadUrl(url);
			LibLog.debug("WebNav", "after " + url);
		} else if ((url != null) && (url.startsWith("skynet://sns/tencent"))) {
			webNav.container.removeView(webNav.popupWebView);
			webNav.popupWebView = null;
			// The result URL must split on '|' into exactly three parts: prefix, URL-encoded JSON
			// holding flag, then URL-encoded user info or error text. For example,
			// a|{"flag":"ok"}|info gives flag ok and user info info.
			String[] result = url.split("\\|");
			if ((result != null) && (result.length == 3)) {
				try {
					String info = URLDecoder.decode(result[1]);
					JSONObject jsonObj = new JSONObject(info);
					String flag = jsonObj.getString("flag");
					if ("ok".equals(flag)) {
						String userInfo = URLDecoder.decode(result[2]);
						String jsStr = JavascriptBuilder.tencentLoginScript(true, flag, null,
								userInfo);
						webNav.executeJavascript(jsStr);
					} else {
						String errInfo = URLDecoder.decode(result[2]);
						String jsStr = JavascriptBuilder.tencentLoginScript(false, flag,
								errInfo, null);
						webNav.executeJavascript(jsStr);
					}
					return overrided;
				} catch (JSONException e) {
				}
			}
			// Reached when there are not exactly three parts or the JSON part fails to parse. The
			// page then gets a failure with flag -1 and the unknow_error string.
			String jsStr = JavascriptBuilder
					.tencentLoginScript(false, "-1", webNav.mInternal.getString("unknow_error"), null);
			webNav.executeJavascript(jsStr);
		} else if ((url != null) && (url.contains("tenpay_url_success"))) {
			webNav.container.removeView(webNav.popupWebView);
			webNav.popupWebView = null;
		} else {
			overrided = super.shouldOverrideUrlLoading(view, url);
		}
		return overrided;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Hides loadingView when a page finishes.
		webNav.loadingView.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel();
	}
}
