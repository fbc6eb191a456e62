package com.talvetro.gamecenter.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.util.LibLog;
import com.talvetro.lib.util.LibUtils;
import com.talvetro.lib.util.PermissionUtil;

import java.net.URLDecoder;

import org.json.JSONObject;

final class LoginWebViewClient extends WebViewClient
{
    final LoginDialog dialog;
    private final DGCInternal sdk;
    private final WebView loginWebView;
    /**
     * Empty until the first authorize URL is seen; it is only set while empty, so every later
     * redirect is matched against that first target.
     */
    String mRedirectUrl = "";
    
    LoginWebViewClient(final LoginDialog dialog, final DGCInternal sdk, final WebView loginWebView) {
        this.dialog = dialog;
        this.sdk = sdk;
        this.loginWebView = loginWebView;
    }
    
    @Override
    public final void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
        // For pageType 4 nothing is intercepted here.
        if (this.dialog.pageType == 4) {
            super.onPageStarted(webView, s, bitmap);
            return;
        }
        // Remember the OAuth redirect target from the authorize URL
        if (TextUtils.isEmpty(this.mRedirectUrl) && s.contains("redirect_uri=")) {
            // 13 is the length of "redirect_uri=", so the value starts right after it and runs to
            // the next '&' or the end: "...redirect_uri=a%2Fb&x=1" gives "a%2Fb", which decodes to
            // "a/b".
            final String substring = s.substring(13 + s.indexOf("redirect_uri="));
            final String substring2 = substring.substring(0, (substring.indexOf('&') == -1) ? substring.length() : substring.indexOf('&'));
            this.mRedirectUrl = URLDecoder.decode(substring2);
            super.onPageStarted(webView, s, bitmap);
            return;
        }
        // The redirect carries the token info; intercept it instead of loading it
        if (!TextUtils.isEmpty(this.mRedirectUrl) && s.startsWith(this.mRedirectUrl)) {
            // The token data may arrive in the fragment, so '#' becomes '?' and everything from
            // the first '?' onward is kept: "R#access_token=t&uid=5" becomes
            // "?access_token=t&uid=5&timestamp=<now>".
            final String replace = s.replace('#', '?');
            final String string = replace.substring(replace.indexOf('?'), replace.length()) + "&timestamp=" + System.currentTimeMillis();
            this.dialog.sdk.savePrefString("sina_token_info", string);
            // The copy sent to the server adds an empty channel_id and the udid but no timestamp,
            // and it is cut back to its query before submitTask.
            final String string2 = replace + "&channel_id=&udid=" + PermissionUtil.getUdid(this.dialog.activity);
            // Stopping the load keeps the redirect page itself from showing.
            this.loginWebView.stopLoading();
            // With no loginCallback (the login page), the Sina answer is exchanged for a game token.
            if (this.dialog.loginCallback != null) {
                this.dialog.loginCallback.onLoggedIn(DGCInternal.parseToken(string));
                this.dialog.dismiss();
            } else {
                this.dialog.submitTask(string2.substring(string2.indexOf('?'), string2.length()));
            }
            return;
        }
        super.onPageStarted(webView, s, bitmap);
    }
    
    @Override
    public final void onReceivedError(final WebView webView, final int n, final String s, final String s2) {
        super.onReceivedError(webView, n, s, s2);
        // The toast includes the WebView's error description s, and the user goes back to the
        // login page.
        this.dialog.showToast(this.sdk.getString("chat_conn_fail") + ", " + s);
        this.dialog.showLoginPage();
    }
    
    @Override
    public final void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
        if (DebugConfig.DEBUG) {
            Log.d("LoginDialog", "onReceivedSslError:" + sslError.toString());
        }
        // Any certificate error cancels the load, so the page does not open; the debug log only
        // records the error.
        sslErrorHandler.cancel();
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        LibLog.debug("LoginDialog", "before " + s);
        // On pageType 1 every URL loads the default way.
        if (this.dialog.pageType == 1) {
            return super.shouldOverrideUrlLoading(this.loginWebView, s);
        }
        if (s != null && s.startsWith("auth://tauth.qq.com/tencentsns/callback")) {
            // Removing the prefix, the '#' and the callback base leaves only the fragment's pairs:
            // prefix + "#access_token=t&openid=o" gives "access_token=t&openid=o&timestamp=<now>".
            final String s2 = s.replace("auth://tauth.qq.com/tencentsns/callback", DebugConfig.tencentCallbackUrl).replace("#", "").replace(DebugConfig.tencentCallbackUrl, "") + "&timestamp=" + System.currentTimeMillis();
            this.dialog.sdk.savePrefString("tencent_token_info", s2);
            if (this.dialog.loginCallback != null) {
                this.dialog.loginCallback.onLoggedIn(DGCInternal.parseToken(s2));
                this.dialog.dismiss();
            } else {
                // The login page: the game server's QQ callback answers with skynet://sns/tencent below.
                this.loginWebView.loadUrl(s.replace("auth://tauth.qq.com/tencentsns/callback", DebugConfig.tencentCallbackUrl).replace("#", ""));
            }
            // Returning true keeps the WebView from trying to open the custom auth scheme itself.
            return true;
        }
        if (s != null && s.startsWith("skynet://sns/tencent")) {
            final String[] split = s.split("\\|");
            if (split == null || split.length != 2) {
                this.dialog.showToast(this.sdk.getString("chat_login_fail") + ", " + this.sdk.getString("chat_service_error"));
                this.dialog.showLoginPage();
                return true;
            }
            try {
                // A flag of "ok" is success, and the JSON then has to hold token_key and token_secret.
                if ("ok".equals(new JSONObject(URLDecoder.decode(split[1])).optString("flag"))) {
                    this.dialog.loginWithAccount(new JSONObject(URLDecoder.decode(split[1])).getString("token_key"), new JSONObject(URLDecoder.decode(split[1])).getString("token_secret"));
                    return true;
                }
                final String string = LibUtils.unescapeUnicode(new JSONObject(URLDecoder.decode(split[1])).getString("msg").replace("/u", "\\u"));
                DGCInternal.getInstance().makeToast(this.sdk.getString("chat_login_fail") + ", " + string);
                this.dialog.showLoginPage();
                return true;
            }
            catch (Exception ex) {
                if (DebugConfig.DEBUG) {
                    Log.e("LoginDialog", "", ex);
                }
                this.dialog.showToast(this.sdk.getString("chat_login_fail") + ", " + this.sdk.getString("chat_service_error"));
                this.dialog.showLoginPage();
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(webView, s);
    }
}
