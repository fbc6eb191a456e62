/*
 * Takes the Sina login through its failure paths, then through the re-login that follows a
 * game-center login, and checks only the engine calls and server requests each step produces.
 * Everything runs in one test, so the shared state carries over and the order of the steps
 * matters. The engine-call log is cleared before each phase so that a wait cannot be satisfied by
 * a call from an earlier phase. A system property makes the SSO refuse, and WeiboRoutes is changed
 * to make the token check fail, to expire sessions and, finally, to refuse a post.
 */
package com.talvetro.gamecenter.sns.sina;

import static com.talvetro.birzzlefever.GameTestSupport.engineCalls;
import static com.talvetro.birzzlefever.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talvetro.birzzlefever.BirzzleFever;
import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.birzzlefever.IDSInterface;
import com.talvetro.gamecenter.social.DGCInternal;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;
import standin.WeiboRoutes;

/**
 * The Sina login's other outcomes from the engine: the Weibo user refuses the SSO, the Weibo server
 * refuses the app, an unrelated activity result, then the SNS re-login after the game-center
 * account logs in again, with a live and with an expired Weibo session, and a post refused for
 * the expired session.
 */
@RunWith(RobolectricTestRunner.class)
public class SinaSessionTest {

	@Test
	public void refusedLoginsActivityResultsAndReLogin() throws Exception {
		GameServer.useAsProxy();
		BirzzleFever game = GameTestSupport.startGame();

		// With this property set, the SSO answers as refused. It is cleared as soon as the failure
		// has been seen, so the later logins in this test are not refused as well.
		System.setProperty("weibo.standin.answer", "cancel");
		IDSInterface.Login();
		waitFor(() -> engineCalls().contains("nativeWeiboLoginSuccess(false)"));
		System.clearProperty("weibo.standin.answer");
		assertFalse(IDSInterface.IsConnected());

		// The app key is registered with a different secret, so the checkaccesstoken request is
		// made but bindSinaGame never follows.
		WeiboRoutes.addApp("YOUR_APP_KEY", "ANOTHER_SECRET");
		IDSInterface.Login();
		// The wait counts to 2 because the refusal before this one already left an identical
		// nativeWeiboLoginSuccess(false) call in the log.
		waitFor(() -> Collections.frequency(engineCalls(), "nativeWeiboLoginSuccess(false)") == 2);
		assertTrue(GameServer.requests().contains("POST game.weibo.com/oauth/auth/checkaccesstoken"));
		assertFalse(GameServer.requests().contains("GET bindSinaGame"));
		// reset runs before the next Login, which is expected to succeed.
		WeiboRoutes.reset();

		// the game hands every activity result to the Weibo SSO, which takes only its own
		int calls = engineCalls().size();
		// An activity result with request code 1 and an empty Intent must leave the number of
		// engine calls unchanged.
		shadowOf(game).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
		GameTestSupport.idle();
		assertEquals(calls, engineCalls().size());

		IDSInterface.Login();
		waitFor(() -> engineCalls().contains("nativeWeiboLoginSuccess(true)"));
		IDSInterface.RequestMyProfile();
		GameTestSupport.idle();
		// The log is cleared here so the profile and list waits below can only match calls made by
		// the re-login.
		GameTestSupport.clearEngineCalls();

		// the game-center account logs in again: the Sina login is confirmed with the Weibo profile
		final DGCInternal dgc = DGCInternal.getInstance();
		// The game center is marked logged out before login(). The Sina step of that login then
		// sends the profile and a Friends list to the engine.
		dgc.setLoggedIn(false);
		dgc.login();
		waitFor(() -> engineCalls().contains("nativeWeiboResponseMyProfile(1000000001, 微博玩家, http://tp1.sinaimg.cn/1000000001/50/1)"));
		waitFor(() -> engineCalls().stream().anyMatch(c -> c.startsWith("nativeWeiboResponseList({\"Friends\"")));

		// with the Weibo session expired the SNS login fails and the engine gets an empty list
		WeiboRoutes.expireSessions();
		// With the sessions expired, the re-login ends in nativeWeiboResponseList() with no
		// argument. The idle after the wait gives any late profile call time to appear before the
		// check that there is none.
		GameTestSupport.clearEngineCalls();
		dgc.setLoggedIn(false);
		dgc.login();
		waitFor(() -> engineCalls().contains("nativeWeiboResponseList()"));
		GameTestSupport.idle();
		assertFalse(engineCalls().toString(), engineCalls().stream().anyMatch(c -> c.startsWith("nativeWeiboResponseMyProfile")));

		// a post with the expired session fails and the game says so
		IDSInterface.PostMessage("", "", "hi", "", "");
		// With the expired session, the post shows a failure dialog and WeiboRoutes records no
		// status.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals("分享信息失败.", message.getText().toString());
		assertTrue(WeiboRoutes.statuses().isEmpty());
	}
}
