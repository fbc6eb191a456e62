/*
 * Broadcast receiver tied to one LibraryImpl that restarts the background login when the network
 * comes back. The two login checks stop a connectivity change from restarting a login that is
 * already running or already done.
 */
package com.talvetro.lib.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvetro.lib.util.PermissionUtil;

/**
 * On a connectivity change with a usable network and nobody logged in (and no login running),
 * the background login starts again.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
	final LibraryImpl library;

	ConnectivityReceiver(LibraryImpl library) {
		this.library = library;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (PermissionUtil.isNetworkAvailable(context) && !library.isLoggedIn() && !library.isLoggingIn()) {
			library.resetLogin();
		}
	}
}
