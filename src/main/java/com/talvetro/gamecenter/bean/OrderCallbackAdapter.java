/*
 * Sits between HttpClient2 and the caller's OrderCallback for createOrder. Success hands over the
 * parsed reply and failure hands over the error object, each only when a callback was supplied.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

/**
 * Turns the payments/create reply into OrderCallback calls. A null callback drops the result.
 */
final class OrderCallbackAdapter implements ResponseCallback {

    private final PaymentItem.OrderCallback callback;

    OrderCallbackAdapter(PaymentItem.OrderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
            // The cast throws ClassCastException if the reply object is of any class other than
            // PaymentItem.
            callback.onOrderCreated((PaymentItem) result);
        }
    }

    @Override
    public void onFail(BaseInfo error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }
}
