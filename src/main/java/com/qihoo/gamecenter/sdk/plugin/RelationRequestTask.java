/*
 * Background task that builds a login-info URL from its LoginConfig and intent and fetches it
 * through the inherited requestClient. doInBackground just returns the result of buildResult.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

public final class RelationRequestTask extends PluginTask {
    private LoginConfig config;

    public RelationRequestTask(Context context, Intent intent, LoginConfig config) {
        super(context, intent);
        this.config = config;
    }

    @Override
    protected final String buildResult() {
        String url = LoginUrls.getLoginUrl(config, intent);
	    return requestClient.doGetLoginInfo(null, url, 1);
    }

    @Override
    protected final Object doInBackground(Object... args) {
        return buildResult();
    }
}
