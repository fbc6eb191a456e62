/*
 * Reacts to storage broadcasts. An unmount finishes the screen, and a mount tells the page
 * sdcardState is true. Any other action triggers nothing beyond the cache reset.
 */
package com.talvetro.gamecenter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import org.json.JSONObject;

import com.talvetro.lib.util.LibLog;

final class SdcardStateReceiver extends BroadcastReceiver {
	final DGCWebNav webNav;

	SdcardStateReceiver(DGCWebNav webNav) {
		this.webNav = webNav;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LibLog.debug("WebNav", "action:" + action);
		// The reset runs before the action check, so it also happens for a null or unrelated
		// action.
		WebCacheManager.reset();
		if ((action != null)
				&& ("android.intent.action.MEDIA_UNMOUNTED".equals(action))) {
			webNav.finish();
		} else if ((action != null)
				&& ("android.intent.action.MEDIA_MOUNTED".equals(action))) {
			webNav.executeJavascript(String.format(
					"DGC.Application.sdcardState(%s)",
					new JSONObject(new HashMap<String, Object>() {
						{
							put("sdcardState", true);
						}
					}).toString()));
		}
	}
}
