/*
 * Requests a Sina grant URL. The caller's form parameters are sent as a signed POST on the running
 * thread and the reply is parsed. The outcome is posted to the main thread as a fail notifier for
 * a BaseInfo, or as a success notifier otherwise.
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

final class SinaGrantTask implements Runnable {
    private final ResponseCallback callback;
    /**
     * Raw map from the caller, handed to the request as it is; no keys are added here, so the
     * caller must supply every field the request needs.
     */
    private final HashMap params;

    SinaGrantTask(HashMap params, ResponseCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run() {
        DGCInternal dgci = DGCInternal.getInstance();

        HttpClient2.HttpRequestBuilder request = new HttpClient2.HttpRequestBuilder();
        String url = HttpClient2.HttpRequestBuilder.buildUrl("sns/sinaGrantUrl", 4352);
        request.setMethod("POST");
        request.setUrl(url);
        request.setFlags(4352);
        request.setParams(params);
        request.setConfigurator((RequestConfigurator) dgci);
        request.setRequestListener((HttpClient2.RequestListener) dgci);
        request.setErrorListener((HttpClient2.ErrorListener) dgci);
        request.addHeader("Authorization", AuthorizationSigner.sign("POST", url));
        // 10000 ms is ten seconds, the same limit SocialLoginTask sets.
        request.setTimeout(10000L);

        HttpResponse res = request.build().execute(HttpClient2.getDefaultClient());
        // The reply is read as type 202 (LoginResult, its url), as in SocialLoginTask.
        Object result = new ResponseParser(res).parse(202);
        // With a null callback nothing is posted and the result is discarded.
        if (result instanceof BaseInfo) {

            if (callback != null) {
                dgci.postToMain(new SinaGrantFailNotifier(this, callback, result));
            }
        } else {
            if (callback != null) {
                dgci.postToMain(new SinaGrantSuccessNotifier(this, callback, result));
            }
        }
    }
}
