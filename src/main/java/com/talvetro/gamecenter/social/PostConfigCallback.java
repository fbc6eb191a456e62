/*
 * When a config fetch started by LoginCallback finishes, saves the current time under
 * key_post_config; LoginCallback compares against that time to allow one fetch per week.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gc.data.ConfigFetcher;
import com.talvetro.lib.internal.BaseInfo;

final class PostConfigCallback implements ConfigFetcher.Callback {
    final LoginCallback owner;

    PostConfigCallback(LoginCallback loginCallback) {
        super();
        this.owner = loginCallback;
    }

    @Override  // com.talvetro.gc.data.ConfigFetcher$Callback
    public final void onFail(BaseInfo error) {
    }

    @Override  // com.talvetro.gc.data.ConfigFetcher$Callback
    public final void onSuccess(Object result) {
    }

    @Override  // com.talvetro.gc.data.ConfigFetcher$Callback
    public final void onFinished() {
        // The time is saved only here; onSuccess and onFail leave it unchanged.
        this.owner.dgc.savePrefLong("key_post_config", System.currentTimeMillis());
    }
}
