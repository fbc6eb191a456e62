/*
 * Rebuilds the shared resource manager when the locale-change broadcast arrives: the cache
 * directory is reset from the web cache manager, then prepare and update run in that order.
 */
package com.talvetro.gamecenter.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.ui.WebCacheManager;

final class LocaleChangeReceiver extends BroadcastReceiver {

	final DGCInternal internal;

    LocaleChangeReceiver(DGCInternal internal) {
    	this.internal = internal;
	}
    
    @Override
    public final void onReceive(Context context, Intent intent) {
    	if (DebugConfig.DEBUG) {
			Log.i("DGCInternal", "Locale changed, reinitialize language...");
		}
    	// The cache path is set before prepare so that preparation works against the current
    	// directory.
    	internal.resourceManager.setCacheDir(WebCacheManager.getCacheDirPath());
    	internal.resourceManager.prepare();  // re-initialize for the new locale
    	internal.resourceManager.update();
    }
}
