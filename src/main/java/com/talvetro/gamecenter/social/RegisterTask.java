/*
 * Sends an account registration request synchronously on whatever thread runs it and reports the
 * outcome through postToMain. It gathers the nickname, password and optional type, adds the
 * channel and device identifiers from DGCInternal.getInstance(), then signs and sends a POST and
 * parses the reply. The fail or success notifier is chosen by the parsed result's type. When no
 * callback is given, the request is still sent and the result is dropped.
 */
package com.talvetro.gamecenter.social;

import android.text.TextUtils;

import com.talvetro.lib.http.HttpResponse;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.AuthorizationSigner;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.ResponseParser;
import com.talvetro.lib.request.RequestConfigurator;

import java.util.HashMap;

final class RegisterTask implements Runnable {
    private final String type;
    private final String nickname;
    private final String password;
    private final ResponseCallback callback;

    RegisterTask(String type, String nickname, String password, ResponseCallback callback) {
        this.type = type;
        this.nickname = nickname;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public final void run() {
        DGCInternal d = DGCInternal.getInstance();
        HashMap<String, String> params = new HashMap<String, String>();
        // A null or empty type is left out of the form entirely rather than sent blank.
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        params.put("nickname", nickname);
        params.put("password", password);
        params.put("channel_id", d.getChannelId());
        params.put("device_identifier", d.getDeviceIdentifier());
        HttpClient2.HttpRequestBuilder request = new HttpClient2.HttpRequestBuilder();
        String url = HttpClient2.HttpRequestBuilder.buildUrl("account/register", 4352);
        request.setMethod("POST");
        request.setUrl(url);
        request.setFlags(4352);
        request.setParams(params);
        // The DGCInternal instance serves as request configurator and as both listeners, so it
        // must implement all three interfaces or these casts throw ClassCastException.
        request.setConfigurator((RequestConfigurator) d);
        request.setRequestListener((HttpClient2.RequestListener) d);
        request.setErrorListener((HttpClient2.ErrorListener) d);
        // The signature is computed from the same method and url set above, so a change to either
        // must be made in both places.
        request.addHeader("Authorization", AuthorizationSigner.sign("POST", url));
        HttpResponse res = request.build().execute(HttpClient2.getDefaultClient());
        // 200 is the type id of the reply (QuickRegisterResult: token, token_secret).
        Object result = new ResponseParser(res).parse(200);
        // Any BaseInfo counts as failure; every other parsed object, null included, goes to
        // onSuccess.
        if (result instanceof BaseInfo) {
            if (callback != null) {
                d.postToMain(new RegisterFailNotifier(this, callback, result));
            }
        } else {
            if (callback != null) {
                d.postToMain(new RegisterSuccessNotifier(this, callback, result));
            }
        }
    }
}
