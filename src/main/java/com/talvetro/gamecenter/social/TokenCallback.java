/*
 * Adapts a ResponseCallback to a TokenListener, passing a successful result on as the token string
 * and routing failures to either onError or onToken.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseParser;

final class TokenCallback implements com.talvetro.lib.internal.ResponseCallback {
    final DGCInternal owner;
    private final DGCInternal.TokenListener callback;

    TokenCallback(DGCInternal dgci, DGCInternal.TokenListener callback) {
        owner = dgci;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a String; any other type throws ClassCastException here.
        if (callback != null) {
            callback.onToken((String) result);
        }
    }

    @Override
    public final void onFail(BaseInfo error) {
        if (callback != null) {
            String errStr = owner.getErrorMessage(error);
            // Connection and timeout errors are matched by identity against the parser's shared
            // constants and go to onError. Any other failure is rebuilt as a BaseInfo with the
            // same code and the readable message, and its generated form reaches onToken as a
            // string. If generating fails, onError gets the message instead.
            if (error == ResponseParser.CONNECTION_ERROR || error == ResponseParser.TIMEOUT_ERROR) {
                callback.onError(errStr);
            } else {
                BaseInfo errorObj = new BaseInfo();
                errorObj.code = error.code;
                errorObj.message = errStr;
                try {
                    callback.onToken(errorObj.generate().toString());
                } catch (Exception e) {
                    callback.onError(errStr);
                }
            }
        }
    }
}
