/*
 * On any broadcast it receives, sets up the web cache directory without reading the intent or
 * context.
 */
package com.talvetro.gamecenter.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvetro.gamecenter.ui.WebCacheManager;

final class StartupReceiver extends BroadcastReceiver {

    final DGCInternal internal;

    StartupReceiver(DGCInternal internal) {
		this.internal = internal;
	}
    
    @Override
    public final void onReceive(Context context, Intent intent) {
    	WebCacheManager.initCacheDir();
    }
}
