/*
 * Tests the ApiRequest calls that the login screens make. Every success or failure goes into one
 * list, which next() drains in arrival order. Init first runs against an address that does not
 * answer; the hosts are then switched to GameServer's base so the requests can succeed. Each
 * request is awaited before the next one is sent, so results line up one to one with calls. Last,
 * the account/info route is replaced with cut-off JSON to show that a parse failure ends as a
 * failed login which the game hears about.
 */
package com.talvetro.gamecenter.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.bean.LoginResult;
import com.talvetro.gamecenter.bean.PlayerLoginResult;
import com.talvetro.gamecenter.bean.QuickRegisterResult;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.GameServer;

/**
 * Start with the server down (init still finishes, the game hears the failed login), then the
 * account requests of the login screens (register, name login, wrong password, openid) and a
 * login answered with bad JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {

	/**
	 * Shared by every callback that collect() creates. Successes and BaseInfo errors land in the
	 * same list, so each caller casts to the type it expects.
	 */
	private final List<Object> results = new ArrayList<Object>();

	private ResponseCallback collect() {
		return new ResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				results.add(result);
			}

			@Override
			public void onFail(BaseInfo error) {
				results.add(error);
			}
		};
	}

	/**
	 * Waits until a result exists and then removes the oldest one. A ClassCastException in the
	 * caller means the request went down the other branch.
	 */
	private Object next() throws Exception {
		GameTestSupport.waitFor(() -> !results.isEmpty());
		return results.remove(0);
	}

	@Test
	public void serverDownThenAccountRequestsAndBadJson() throws Exception {
		String base = GameServer.start();
		// All three addresses point at a local port where nothing answers, so init has to complete
		// with the server down.
		DebugConfig.serverHost = DebugConfig.serverToken = DebugConfig.addressUrl = "http://127.0.0.1:9/";
		GameTestSupport.startGame();
		final DGCInternal dgc = DGCInternal.getInstance();
		GameTestSupport.waitFor(() -> dgc.isInit());
		assertFalse(DGC.isPlayerAuthenticated());
		// a call that needs a player waits in the queue until a login
		DGC.getGameProperty();

		// Only serverHost and serverToken move to GameServer; addressUrl keeps the address that
		// does not answer.
		DebugConfig.serverHost = DebugConfig.serverToken = base;
		ApiRequest.sendPostRequest("alice", "secret1", "", collect());
		assertTrue(((QuickRegisterResult) next()).token.startsWith("tk"));
		// Registering the same name a second time fails with code 1004.
		ApiRequest.sendPostRequest("alice", "other", "", collect());
		assertEquals(1004, ((BaseInfo) next()).code);
		// A name login with the wrong password fails, and the check is on the message text rather
		// than on a code.
		ApiRequest.sendRequest(dgc.getGameId(), "2", "alice", "wrong", dgc.getChannelId(), collect());
		assertEquals("wrong user name or password", ((BaseInfo) next()).message);
		ApiRequest.sendRequest(dgc.getGameId(), "2", "alice", "secret1", dgc.getChannelId(), collect());
		LoginResult login = (LoginResult) next();
		// The token pair from the login result is set before login(), so the game center
		// authenticates as alice.
		dgc.setAccessToken(login.tokenKey, login.tokenSecret);
		dgc.login();
		GameTestSupport.waitFor(() -> DGC.isPlayerAuthenticated());
		assertEquals("alice", DGC.getCurrentPlayer().nickname);
		// openIdLogin is sent only after get_gameinfo has reached the server. The expected openId
		// is "oid" followed by the player id.
		GameTestSupport.waitFor(() -> GameServer.requests().contains("GET players/get_gameinfo"));
		ApiRequest.openIdLogin(DGC.getCurrentPlayer().id, null, collect());
		assertEquals("oid" + DGC.getCurrentPlayer().id, ((PlayerLoginResult) next()).openId);

		// Even with a null argument, sendMapRequest answers with a LoginResult whose authUrl lies
		// on the switched base.
		ApiRequest.sendMapRequest(null, collect());
		assertTrue(((LoginResult) next()).authUrl.startsWith(base));

		// The replacement route answers account/info with JSON that stops in the middle of an
		// object.
		GameServer.route("GET", "account/info", request -> new GameServer.Raw("{\"result\": {\"player\""));
		dgc.setLoggedIn(false);
		GameTestSupport.clearEngineCalls();
		dgc.login();
		// the failed login reaches the game (delegate.onSnsLoginFailed -> its own login path)
		GameTestSupport.waitFor(() -> GameTestSupport.engineCalls().contains("nativeWeiboResponseList()"));
		assertFalse(DGC.isPlayerAuthenticated());
	}
}
