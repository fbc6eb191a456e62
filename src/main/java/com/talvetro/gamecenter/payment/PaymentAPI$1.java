/*
 * Posted to the main thread by PaymentAPI.loadProducts when saved items belong to another user;
 * shows a fixed warning as a long Toast.
 */
package com.talvetro.gamecenter.payment;

import android.content.Context;
import android.widget.Toast;

class PaymentAPI$1 implements Runnable{
    final PaymentAPI api;
    private final Context context;

    PaymentAPI$1(PaymentAPI api, Context context) {
        this.api = api;
        this.context = context;
    }
    public void run() {
        Toast.makeText(context, "请支持购买正版，请勿篡改程序", 1).show();
    }
}
