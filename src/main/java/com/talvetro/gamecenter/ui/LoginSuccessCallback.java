/*
 * After a successful login, saves the player's id and nickname to the local database and passes
 * the account to the page as a script. A failed login does nothing.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.resource.Account;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.social.JavascriptBuilder;
import com.talvetro.gc.data.LocalDatabase;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.LibraryImpl;

final class LoginSuccessCallback implements LibraryImpl.LoginCallback {
	final DGCWebNav webNav;

	LoginSuccessCallback(DGCWebNav webNav) {
		this.webNav = webNav;
	}

	@Override
	public final void onFail(BaseInfo status) {
	}

	@Override
	public final void onSuccess(Account account) {
		Player player = account.player;
		// The save is called before the script runs, so the page hears of the account only after
		// savePlayer returns.
		LocalDatabase.getInstance(webNav.getApplicationContext())
				.savePlayer(player.id, player.nickname);
		webNav.executeJavascript(JavascriptBuilder.accountScript(account));
	}
}
