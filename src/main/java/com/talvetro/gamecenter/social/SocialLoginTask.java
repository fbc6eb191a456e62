/*
 * Logs in through a social account. It posts channel id, device identifier, password, nickname and
 * type as a signed form on the running thread and waits up to ten seconds for the reply. The
 * parsed result goes to the main thread as a fail notifier for a BaseInfo, or as a success
 * notifier otherwise.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.lib.http.HttpResponse;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.AuthorizationSigner;
import com.talvetro.lib.internal.ResponseCallback;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.ResponseParser;
import com.talvetro.lib.request.RequestConfigurator;

import java.util.HashMap;

final class SocialLoginTask implements Runnable {
    private final String channelId;
    private final String nickname;
    private final String deviceIdentifier;
    private final String password;
    private final String type;
    private final ResponseCallback callback;

    /**
     * Arguments run channelId, deviceIdentifier, password, nickname, type, which differs from the
     * field order; all five are Strings, so a swapped pair still compiles.
     */
    SocialLoginTask(String channelId, String deviceIdentifier, String password, String nickname, String type, ResponseCallback callback) {
        this.channelId = channelId;
        this.deviceIdentifier = deviceIdentifier;
        this.password = password;
        this.nickname = nickname;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void run() {
        DGCInternal dgci = DGCInternal.getInstance();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("channel_id", channelId);
        params.put("device_identifier", deviceIdentifier);
        params.put("password", password);
        params.put("nickname", nickname);
        // Unlike RegisterTask, type is always put, even when null or empty.
        params.put("type", type);

        HttpClient2.HttpRequestBuilder request = new HttpClient2.HttpRequestBuilder();
        String url = HttpClient2.HttpRequestBuilder.buildUrl("sns/social_login", 4352);
        request.setMethod("POST");
        request.setUrl(url);
        request.setFlags(4352);
        request.setParams(params);
        request.setConfigurator((RequestConfigurator) dgci);
        request.setRequestListener((HttpClient2.RequestListener) dgci);
        request.setErrorListener((HttpClient2.ErrorListener) dgci);
        // The header is computed from the method and url, so both must stay in step with the two
        // setters above.
        request.addHeader("Authorization", AuthorizationSigner.sign("POST", url));
        request.setTimeout(10000L);

        HttpResponse res = request.build().execute(HttpClient2.getDefaultClient());
        // 202 is the type id of the reply (LoginResult); an error reply comes back as a BaseInfo.
        Object result = new ResponseParser(res).parse(202);
        // A null callback means the request is still made but nothing is posted.
        if (result instanceof BaseInfo) {

            if (callback != null) {
                dgci.postToMain(new SocialLoginFailNotifier(this, callback, result));
            }
        } else {
            if (callback != null) {
                dgci.postToMain(new SocialLoginSuccessNotifier(this, callback, result));
            }
        }
    }
}
