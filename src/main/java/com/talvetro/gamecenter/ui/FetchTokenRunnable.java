/*
 * Exchanges the social sign-in answer for a game token pair. It sends a signed GET to the server's
 * sina_sns_callback path with params appended, then either shows the error or passes token_key and
 * token_secret to the dialog's loginWithAccount.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.AuthorizationSigner;
import com.talvetro.lib.internal.TaskScheduler;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.ResponseParser;
import com.talvetro.lib.http.HttpResponse;
import com.talvetro.lib.util.LibLog;

import org.json.JSONObject;

final class FetchTokenRunnable implements Runnable
{
    private final String params;
    final LoginDialog dialog;
    
    FetchTokenRunnable(final LoginDialog dialog, final String params) {
        this.dialog = dialog;
        this.params = params;
    }
    
    @Override
    public final void run() {
        final HttpClient2.HttpRequestBuilder builder = new HttpClient2.HttpRequestBuilder();
        builder.setMethod("GET");
        // params is appended without a separator, so it has to bring its own leading '?', like the
        // query string that LoginWebViewClient cuts from the redirect.
        final String url = DebugConfig.serverHost + "sina_sns_callback" + this.params;
        builder.setUrl(url);
        builder.setTimeout(10000L);
        // The signature covers the method and the full URL including params, so the URL has to be
        // final before signing.
        builder.addHeader("Authorization", AuthorizationSigner.sign("GET", url));
        final HttpResponse response = builder.build().execute(HttpClient2.getDefaultClient());
        // The parser returns either an BaseInfo or the body. Anything that is not an BaseInfo is
        // read as JSON below.
        final Object result = new ResponseParser(response).parse(-1);
        if (result instanceof BaseInfo) {
            this.dialog.sdk.makeToast(this.dialog.sdk.getString("chat_login_fail") + ", " + ((BaseInfo)result).message);
            // View.post moves the mode check onto the UI thread.
            this.dialog.contentLayout.post(new ErrorCheckRunnable(this));
            return;
        }
        try {
            // A successful body is expected as {"result":{"token_key":...,"token_secret":...}}; a
            // missing key or a body that is not JSON throws into the catch, which returns to the
            // login page.
            final JSONObject jsonObject = new JSONObject(result.toString()).getJSONObject("result");
            this.dialog.loginWithAccount(jsonObject.getString("token_key"), jsonObject.getString("token_secret"));
        }
        catch (Exception ex) {
            this.dialog.showLoginPage();
            LibLog.error("LoginDialog", "parse response json happen exception.", ex);
        }
    }
}
