/*
 * Runnable that hands a saved login result to its LoginRequest's notifyResult; deliverDelayed
 * posts it to defer the callback.
 */
package com.qihoo.gamecenter.sdk.plugin;

import org.json.JSONObject;

final class DelayedLoginNotifier implements Runnable {
    final LoginRequest outer;
    final JSONObject result;
    
    DelayedLoginNotifier(LoginRequest outer, JSONObject result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public final void run() {
        outer.notifyResult(result);
    }

}
