/*
 * Walks the 360 login the engine starts with IDSInterface.Login360 through the plug-in's login
 * screen, then a profile request and a logout, plus the case where the user backs out. The local
 * game server acts as proxy, with the test account added to its account routes. The login screen
 * is the host's ContainerActivity, built from the intent the game started and filled in by hint
 * text with GameTestSupport's click and type. The engine's side is checked through the recorded
 * engine calls.
 */
package com.talvetro.gamecenter.sns.qihoo;

import static com.talvetro.birzzlefever.GameTestSupport.click;
import static com.talvetro.birzzlefever.GameTestSupport.hasText;
import static com.talvetro.birzzlefever.GameTestSupport.type;
import static com.talvetro.birzzlefever.GameTestSupport.engineCalls;
import static com.talvetro.birzzlefever.GameTestSupport.idle;
import static com.talvetro.birzzlefever.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.talvetro.birzzlefever.BirzzleFever;
import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.birzzlefever.IDSInterface;

import standin.GameServer;
import standin.QihooAccountRoutes;

/** The game's 360 login, from the engine's IDSInterface.Login360 through the 360 login screen. */
@RunWith(RobolectricTestRunner.class)
public class QihooLoginTest {

	@Test
	public void login360FromTheEngineReachesTheEngineWithTheProfile() throws Exception {
		// The plug-in's requests go through the local server, so the account added next is one the
		// login screen can check.
		GameServer.useAsProxy();
		QihooAccountRoutes.Account account = QihooAccountRoutes.addAccount("bee_player", "honey2024", "13800000001", "Bee");
		BirzzleFever game = GameTestSupport.startGame();

		IDSInterface.Login360();
		final Activity screen = openScreen(game).get();
		// Leads to the name and password fields.
		click(screen, "使用其他帐号登录");
		type(screen, "手机号/邮箱/用户名", "bee_player");
		type(screen, "请输入密码", "wrong-pass");
		click(screen, "登录");
		waitFor(() -> hasText(screen, "帐号或密码错误"));
		// A wrong password leaves the screen open, showing the error text.
		assertFalse(screen.isFinishing());

		type(screen, "请输入密码", "honey2024");
		click(screen, "登录");
		waitFor(() -> engineCalls().contains("nativeWeiboLoginSuccess(true)"));
		assertTrue(screen.isFinishing());
		assertTrue(IDSInterface.IsConnected());

		IDSInterface.RequestMyProfile();
		// Expected profile call: "qid" joined to the account's qid, the nickname, and an avatar
		// URL built from the qid.
		final String profile = "native360ResponseMyProfile(qid" + account.qid + ", Bee, http://avatar.example/" + account.qid + ".png)";
		waitFor(() -> engineCalls().contains(profile));
		assertEquals("Bee", IDSInterface.GetUserName());

		// logout: the game forgets the 360 token and the plug-in its user (function 36)
		IDSInterface.Logout();
		idle();
		assertFalse(IDSInterface.IsConnected());
		waitFor(() -> com.qihoo.gamecenter.sdk.plugin.SharedPrefs.getLoginCurrentUser(game) == null);
	}

	@Test
	public void closingThe360LoginScreenFailsTheLoginForTheEngine() throws Exception {
		GameServer.useAsProxy();
		BirzzleFever game = GameTestSupport.startGame();
		IDSInterface.Login360();
		ActivityController<ContainerActivity> screen = openScreen(game);
		screen.get().onBackPressed();
		// The activity is taken fully down so that what runs on its destruction happens before the
		// checks.
		screen.pause().stop().destroy();
		idle();
		// A closed screen gives the engine a switched-account call and a failed login, and leaves
		// it unconnected.
		assertTrue(engineCalls().contains("native360SwitchedAccount()"));
		assertTrue(engineCalls().contains("nativeWeiboLoginSuccess(false)"));
		assertFalse(IDSInterface.IsConnected());
	}

	// ---------------------------------------------------------------- the screen as a user sees it

	/** The 360 screen the game just started (the host's container activity), created and shown. */
	static ActivityController<ContainerActivity> openScreen(Activity from) {
		// Idle first so the start reaches the queue.
		idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", next);
		// The game must have started the host's container, not some other screen.
		assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, next).setup();
		idle();
		return controller;
	}




}
