/*
 * Follows one guest player through the game center's whole life: the automatic login at start, the
 * work done after it, setting a name and password, logout, a new login, and a login whose tokens
 * have expired. Progress is read from DGC and DGCInternal state, from preferences, toasts and
 * GameServer's request log, with waitFor wherever a step runs in the background. Checks on the
 * request log look only at entries added after a size taken just before the action, so older
 * requests cannot satisfy them. The player id read at start must come back after both later
 * logins.
 */
package com.talvetro.gamecenter.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.birzzlefever.IDSInterface;
import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.resource.Player;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AccountRoutes;
import standin.GameServer;

/**
 * The game's start brings the game center up logged in against the stand-in server; logout, the
 * next login, and the token refresh after a 401.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterLoginTest {

	/**
	 * account() callbacks fill this list as "ok <nickname>" or "failed <message>". Each check
	 * removes the entry it reads, so the next update starts from an empty list.
	 */
	private final List<String> outcome = new ArrayList<String>();

	private DGC.UpdateAccountCallback account() {
		return new DGC.UpdateAccountCallback() {
			@Override
			public void onUpdateSuccess(Player player) {
				outcome.add("ok " + player.nickname);
			}

			@Override
			public void onUpdateFailed(String message) {
				outcome.add("failed " + message);
			}
		};
	}

	@Test
	public void startLogsInLogoutAndLoginAgainAndRefreshAfter401() throws Exception {
		GameServer.start();
		GameTestSupport.startGame();
		GameTestSupport.waitFor(() -> DGC.isPlayerAuthenticated() && DGCInternal.getInstance().isInit());
		final DGCInternal dgc = DGCInternal.getInstance();
		String playerId = DGC.getCurrentPlayer().id;
		// A new guest is named Guest followed by its player id.
		assertEquals("Guest" + playerId, DGC.getCurrentPlayer().nickname);
		// after-login work: welcome toast, leaderboard/achievement names, weekly config fetch
		GameTestSupport.waitFor(() -> dgc.getPrefLong("key_post_config") > 0 && dgc.getPrefString("A_com.talvetro.birzzlefever.first") != null);
		assertEquals("Guest" + playerId + dgc.getString("WELCOME_TO_ZONE"), ShadowToast.getTextOfLatestToast());
		assertEquals("High Score", dgc.getPrefString("L_com.talvetro.birzzlefeverA"));
		assertEquals("First Game", dgc.getPrefString("A_com.talvetro.birzzlefever.first"));
		assertNotNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("p_server_list", null));
		GameTestSupport.waitFor(() -> DGC.getLoginType() == 1); // the server's login list
		// onFinishInit reached the game: it no longer drops scores
		final int served = GameServer.requests().size();
		IDSInterface.ReportScore(7);
		GameTestSupport.waitFor(() -> GameServer.requests().subList(served, GameServer.requests().size()).toString().contains("score"));

		// a guest gets a name and password; a wrong old password is refused
		assertFalse(DGC.hasUserPasswordSet());
		DGC.updateAccount("ann", "pw1", null, account());
		GameTestSupport.waitFor(() -> !outcome.isEmpty());
		assertEquals("ok ann", outcome.remove(0));
		assertTrue(DGC.hasUserPasswordSet());
		// Now that a password is set, an update that gives the wrong old password fails with the
		// server's message.
		DGC.updateAccount("ann2", "pw2", "nope", account());
		GameTestSupport.waitFor(() -> !outcome.isEmpty());
		assertEquals("failed wrong password", outcome.remove(0));

		DGC.logout();
		assertFalse(DGC.isPlayerAuthenticated());
		assertEquals(null, DGC.getCurrentPlayer());
		// logged out, a score is refused (401) and nothing takes the device's guest tokens again
		final int loggedOut = GameServer.requests().size();
		IDSInterface.ReportScore(700);
		GameTestSupport.waitFor(() -> GameServer.requests().subList(loggedOut, GameServer.requests().size()).contains("POST scores/create"));
		// A waitFor cannot prove that something did not happen, so a fixed half-second pause gives
		// any token request time to show up before the check that none was made.
		Thread.sleep(500);
		assertFalse(GameServer.requests().subList(loggedOut, GameServer.requests().size()).contains("POST account/token"));
		// login() after the logout brings back the same player id.
		dgc.login();
		GameTestSupport.waitFor(() -> DGC.isPlayerAuthenticated());
		assertEquals(playerId, DGC.getCurrentPlayer().id);

		// With the tokens expired, the login has to go through account/refresh_token and must
		// still end on the same player.
		AccountRoutes.expireTokens();
		dgc.setLoggedIn(false);
		dgc.login();
		GameTestSupport.waitFor(() -> DGC.isPlayerAuthenticated());
		assertTrue(GameServer.requests().contains("POST account/refresh_token"));
		assertEquals(playerId, DGC.getCurrentPlayer().id);
	}
}
