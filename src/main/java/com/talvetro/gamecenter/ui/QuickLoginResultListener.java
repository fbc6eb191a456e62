/*
 * Finishes the quick-login chain after dgc.login. On success it stores the generated password,
 * encrypted by dgc's logger, and the player's nickname in preferences. It then records the player
 * in the local database and reports the plain credentials to the LoginDialog. On failure it
 * dismisses the progress and shows the same failure toast as QuickLoginCallback.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.resource.Account;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gc.data.LocalDatabase;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.LibraryImpl;

import java.util.HashMap;

final class QuickLoginResultListener implements LibraryImpl.LoginCallback {
	private final DGCInternal dgc;
    private final String account;
    private final String password;

    final QuickLoginCallback parent;

    QuickLoginResultListener(QuickLoginCallback parent, 
    		DGCInternal dgc, String password, String username) {
    	this.parent = parent;
        this.dgc = dgc;
        this.password = password;
        this.account = username;
    }

    @Override
    public final void onSuccess(Account account) {
        // Only the encrypted form of the password is written to preferences; the plain one goes to
        // the dialog in the map below.
        String encryptedPassword = dgc.getLogger().encrypt(this.password);
        dgc.savePrefString("automatically_generated_user_pwd", encryptedPassword);
        dgc.savePrefString("automatically_generated_user_nickname", account.player.nickname);
        final Player player = account.player;
        final LocalDatabase localPlayerDAO = LocalDatabase.getInstance(dgc.getContext());
        // The local record uses the id and nickname from account.player, so player must be
        // non-null here, as the nickname line above already requires.
        localPlayerDAO.savePlayer(player.id, player.nickname);

        final HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("login_account", this.account);
		map.put("login_password", this.password);
		// parent.parent.owner walks from QuickLoginCallback to QuickLoginClickListener to the
		// LoginDialog that started the flow.
		parent.parent.owner.onLoginSuccess(account, map);
    }

    @Override
    public final void onFail(BaseInfo e) {

    	parent.parent.owner.dismissOnMainThread();
    	 parent.parent.owner.showToast(new StringBuilder(
                 String.valueOf(this.dgc.getString("chat_quickly_login_failed"))).append(", ").append(
                 this.dgc.getErrorMessage(e)).toString());
    }

}
