package com.talvetro.gamecenter.social;

import android.text.TextUtils;

import com.talvetro.lib.http.ServerResponse;
import com.talvetro.lib.internal.ApiError;
import com.talvetro.lib.internal.AuthorizationSigner;
import com.talvetro.lib.internal.RequestCallback;
import com.talvetro.lib.internal.RequestManager;
import com.talvetro.lib.internal.ResponseParser;
import com.talvetro.lib.net.NetworkChecker;

import java.util.HashMap;

/**
 * Registers an account; channel and device identifier come from DGCInternal at run time, not from
 * the constructor.
 */
final class RegisterTask implements Runnable {
    private final String type;
    private final String nickname;
    private final String password;
    private final RequestCallback callback;

    RegisterTask(String type, String nickname, String password, RequestCallback callback) {
        this.type = type;
        this.nickname = nickname;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public final void run() {
        DGCInternal d = DGCInternal.getInstance();
        HashMap<String, String> params = new HashMap<String, String>();
        // type is sent only when non-empty, so the server sees the field absent instead of blank.
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        params.put("nickname", nickname);
        params.put("password", password);
        params.put("channel_id", d.getChannelId());
        params.put("device_identifier", d.getDeviceIdentifier());
        RequestManager.RequestBuilder request = new RequestManager.RequestBuilder();
        String url = RequestManager.RequestBuilder.buildUrl("account/register", 4352);
        request.setMethod("POST");
        request.setUrl(url);
        request.setFlags(4352);
        request.setParams(params);
        request.setNetworkChecker((NetworkChecker) d);
        request.setRequestListener((RequestManager.RequestListener) d);
        request.setResponseHandler((RequestManager.ResponseHandler) d);
        request.addHeader("Authorization", AuthorizationSigner.sign("POST", url));
        // No timeout is set here, unlike the social tasks, so the builder default applies.
        ServerResponse res = request.build().execute(RequestManager.getInstance());
        // Registration expects status 200, not the 202 used by the social endpoints.
        Object result = new ResponseParser(res).parse(200);
        if (result instanceof ApiError) {
            if (callback != null) {
                d.post(new RegisterFailNotifier(this, callback, result));
            }
        } else {
            if (callback != null) {
                d.post(new RegisterSuccessNotifier(this, callback, result));
            }
        }
    }
}
