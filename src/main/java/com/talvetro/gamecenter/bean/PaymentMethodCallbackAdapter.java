/*
 * Adapts a ProductInfo.PaymentMethodCallback to ResponseCallback: success is reduced to onComplete
 * with the response object dropped, failure passes the BaseInfo through, and a null callback turns
 * both into no-ops.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class PaymentMethodCallbackAdapter implements ResponseCallback {
    private final ProductInfo.PaymentMethodCallback callback;

    PaymentMethodCallbackAdapter(ProductInfo.PaymentMethodCallback pcallback) {
        callback = pcallback;
    }

    public final void onSuccess(Object obj) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    public final void onFail(BaseInfo baseinfo) {
        if (callback != null) {
            callback.onFail(baseinfo);
        }
    }

}
