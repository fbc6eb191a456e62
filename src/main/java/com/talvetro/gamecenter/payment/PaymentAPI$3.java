/*
 * Posted on the fallback path when bundled products declare a nonzero count; shows the same fixed
 * long warning Toast.
 */
package com.talvetro.gamecenter.payment;

import android.content.Context;
import android.widget.Toast;

class PaymentAPI$3 implements Runnable{
final PaymentAPI api;
    private final Context context;

    PaymentAPI$3(PaymentAPI api, Context context) {
        this.api = api;
        this.context = context;
    }
    public void run() {
        Toast.makeText(context, "请支持购买正版，请勿篡改程序", 1).show();
    }
}
