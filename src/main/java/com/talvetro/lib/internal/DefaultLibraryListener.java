/*
 * Passes the login result into LibraryImpl state and into listener calls, always acting on the
 * library it was built with.
 */
package com.talvetro.lib.internal;

import com.talvetro.gamecenter.resource.Account;
import com.talvetro.gamecenter.resource.Player;

/**
 * Login callback of the background login: stores the account parts in the library and tells the
 * app listener and every added listener.
 */
final class DefaultLibraryListener implements LibraryImpl.LoginCallback {
	final LibraryImpl library;

	DefaultLibraryListener(LibraryImpl library) {
		this.library = library;
	}

	@Override
	public final void onSuccess(Account account) {
		// State is updated before any listener is called, so listeners already see the library
		// logged in with the new player.
		library.setLoggedIn(true);
		library.setLoggingIn(false);
		final Player player = account.player;
		library.setPlayer(player);
		library.setGameInfo(account.game);
		library.setSinaInfo(account.sina);
		library.setChannelInfo(account.channel);
		library.setSecurityInfo(account.security);
		library.setRenrenInfo(account.renren);
		library.setTencentInfo(account.tencent);
		final AppListener listener = library.listener;
		// The main listener is told before the added ones, and each one gets onAccountLoaded and
		// then onPlayerChanged.
		if (listener != null) {
			listener.onAccountLoaded(account);
			listener.onPlayerChanged(player);
		}
		for (AppListener item : library.listeners) {
			item.onAccountLoaded(account);
			item.onPlayerChanged(player);
		}
	}

	@Override
	public final void onFail(BaseInfo error) {
		// Clearing the flag lets ConnectivityReceiver start another login later. A failure reaches
		// only the main listener, reported at the account stage, and not the added listeners.
		library.setLoggingIn(false);
		if (library.listener != null) {
			library.listener.onResult(error, LoginTask.STAGE_ACCOUNT);
		}
	}
}
