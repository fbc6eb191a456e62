package com.talvetro.gamecenter.social;

import com.talvetro.lib.http.ServerResponse;
import com.talvetro.lib.internal.ApiError;
import com.talvetro.lib.internal.AuthorizationSigner;
import com.talvetro.lib.internal.RequestCallback;
import com.talvetro.lib.internal.RequestManager;
import com.talvetro.lib.internal.ResponseParser;
import com.talvetro.lib.net.NetworkChecker;

import java.util.HashMap;

/**
 * Posts the caller's params unchanged to sns/sinaGrantUrl; the map is not copied, so later changes
 * by the caller affect the request.
 */
final class SinaGrantTask implements Runnable {
    private final RequestCallback callback;
    private final HashMap params;

    SinaGrantTask(HashMap params, RequestCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run() {
        DGCInternal dgci = DGCInternal.getInstance();

        RequestManager.RequestBuilder request = new RequestManager.RequestBuilder();
        String url = RequestManager.RequestBuilder.buildUrl("sns/sinaGrantUrl", 4352);
        request.setMethod("POST");
        request.setUrl(url);
        request.setFlags(4352);
        request.setParams(params);
        request.setNetworkChecker((NetworkChecker) dgci);
        request.setRequestListener((RequestManager.RequestListener) dgci);
        request.setResponseHandler((RequestManager.ResponseHandler) dgci);
        request.addHeader("Authorization", AuthorizationSigner.sign("POST", url));
        request.setTimeout(10000L);

        ServerResponse res = request.build().execute(RequestManager.getInstance());
        // Success is judged against status 202, as in SocialLoginTask.
        Object result = new ResponseParser(res).parse(202);
        if (result instanceof ApiError) {

            if (callback != null) {
                dgci.post(new SinaGrantFailNotifier(this, callback, result));
            }
        } else {
            if (callback != null) {
                dgci.post(new SinaGrantSuccessNotifier(this, callback, result));
            }
        }
    }
}
