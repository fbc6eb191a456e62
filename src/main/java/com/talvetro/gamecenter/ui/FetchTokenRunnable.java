package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.config.GameCenterConfig;
import com.talvetro.lib.internal.ApiError;
import com.talvetro.lib.internal.ApiHelper;
import com.talvetro.lib.internal.HttpHelper;
import com.talvetro.lib.internal.ResponseParser;
import com.talvetro.lib.net.HttpResponse;
import com.talvetro.lib.util.LibLog;

import org.json.JSONObject;

/**
 * Swaps the callback parameters for a token over a blocking HTTP GET, so it must not run on the UI
 * thread.
 */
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
        final HttpHelper.RequestBuilder builder = new HttpHelper.RequestBuilder();
        builder.setMethod("GET");
        // params is added as it is to the path, so it has to begin with its own '?' or separator.
        final String url = GameCenterConfig.API_BASE_URL + "sina_sns_callback" + this.params;
        builder.setUrl(url);
        // The timeout is 10000 ms, which is 10 s.
        builder.setTimeout(10000L);
        builder.addHeader("Authorization", ApiHelper.createAuthorization("GET", url));
        final HttpResponse response = builder.build().execute(HttpHelper.getDefaultClient());
        // The parser returns either an ApiError or the body. Anything that is not an ApiError is
        // read as JSON below.
        final Object result = new ResponseParser(response).parse(-1);
        if (result instanceof ApiError) {
            this.dialog.sdk.makeToast(this.dialog.sdk.getString("chat_login_fail") + ", " + ((ApiError)result).message);
            // The follow-up is posted to the UI thread, because this runnable runs off it.
            this.dialog.contentLayout.post(new ErrorCheckRunnable(this));
            return;
        }
        try {
            // Token fields are read from the "result" object. A missing field falls back to the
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
