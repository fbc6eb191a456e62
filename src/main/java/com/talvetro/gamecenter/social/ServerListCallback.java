/*
 * Stores a server-list response. On success the raw string is logged in debug builds, encoded with
 * DGCInternal's string codec, and written to the default shared preferences under "p_server_list".
 * Failures are ignored, so any earlier stored list is kept.
 */
package com.talvetro.gamecenter.social;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class ServerListCallback implements ResponseCallback {

	final DGCInternal internal;

	ServerListCallback(DGCInternal internal) {
		this.internal = internal;
	}

	@Override
	public final void onSuccess(Object paramObject) {
		SharedPreferences localSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(internal.getContext());
		String str = (String) paramObject;
		if (DebugConfig.DEBUG) {
			Log.i("DGCInternal", str);
		}

		// commit writes synchronously, so this call blocks until the preferences are saved.
		localSharedPreferences.edit()
				.putString("p_server_list",
						internal.getStringCodec().encode(str)).commit();
	}

	@Override
	public final void onFail(BaseInfo paramBaseInfo) {

	}
}
