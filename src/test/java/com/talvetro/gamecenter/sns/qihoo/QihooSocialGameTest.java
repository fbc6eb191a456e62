/*
 * Exercises the 360 social calls the engine makes after a real login through the plug-in screen:
 * friend and invite lists, SMS invites, an invite after the token expired, score upload, a Weibo
 * share, gifts and logout. Before each test the server becomes the proxy and mia_player is reused
 * or created. The plug-in's cookie is cleared so the login screen shows again, a friend is added
 * and befriended, and the game logs in. Results are read from the engine call log, usually the
 * latest call with a given prefix, and from what the server recorded.
 */
package com.talvetro.gamecenter.sns.qihoo;

import static com.talvetro.birzzlefever.GameTestSupport.click;
import static com.talvetro.birzzlefever.GameTestSupport.hasText;
import static com.talvetro.birzzlefever.GameTestSupport.type;
import static com.talvetro.birzzlefever.GameTestSupport.engineCalls;
import static com.talvetro.birzzlefever.GameTestSupport.idle;
import static com.talvetro.birzzlefever.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.plugin.CookieUtils;
import com.talvetro.birzzlefever.BirzzleFever;
import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.birzzlefever.IDSInterface;
import com.talvetro.gamecenter.social.DGCInternal;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import standin.GameServer;
import standin.QihooAccountRoutes;
import standin.QihooSocialRoutes;

/**
 * The game's 360 social calls, from the engine's IDSInterface upcalls through DGC, QihooSnsManager
 * and the 360 host to the plug-in and the stand-in 360 servers, after a 360 login.
 */
@RunWith(RobolectricTestRunner.class)
public class QihooSocialGameTest {

	private BirzzleFever game;
	private QihooAccountRoutes.Account me;
	private String friend;

	@Before
	public void loginTo360() throws Exception {
		GameServer.useAsProxy();
		// the stand-in servers and the plug-in's login state outlive one test: one account, logged out
		me = QihooAccountRoutes.account("mia_player");
		if (me == null) {
			me = QihooAccountRoutes.addAccount("mia_player", "tulip2024", "13800000011", "Mia");
		}
		// Dropping the plug-in's cookie makes Login360 show the login screen again instead of
		// reusing the last session.
		CookieUtils.cookie = null;
		// addUser returns the new user's id, which makeFriends links to this account and the tests
		// use as the invite target.
		friend = QihooSocialRoutes.addUser("900001", "Leo", "13900000022");
		QihooSocialRoutes.makeFriends(me.qid, friend);
		game = GameTestSupport.startGame();
		login();
	}

	private void login() throws Exception {
		IDSInterface.Login360();
		fillInLogin();
		// the whole login is done when the engine hears of it
		waitFor(() -> engineCalls().contains("nativeWeiboLoginSuccess(true)"));
	}

	/** The 360 login screen the game started, filled in and sent. */
	private void fillInLogin() throws Exception {
		Activity screen = openScreen(game);
		// Clicked only when present, since the screen may open straight on the name and password
		// fields.
		if (hasText(screen, "使用其他帐号登录")) {
			click(screen, "使用其他帐号登录");
		}
		type(screen, "手机号/邮箱/用户名", "mia_player");
		type(screen, "请输入密码", "tulip2024");
		click(screen, "登录");
		// Waits for the screen to close and IsConnected; login() waits separately for the engine's
		// success call.
		waitFor(() -> screen.isFinishing() && IDSInterface.IsConnected());
	}

	/**
	 * Keeps overwriting found, so it returns the latest matching call, or null when none matches.
	 */
	private static String lastCall(String prefix) {
		String found = null;
		for (String call : engineCalls()) {
			if (call.startsWith(prefix)) {
				found = call;
			}
		}
		return found;
	}

	/**
	 * The engine's invite list; the first time the plug-in asks whether the phone's contacts may be
	 * read (later the list comes from its cache).
	 */
	private JSONArray inviteList() throws Exception {
		// Clearing the log and the engine's 360 friend list makes the response below belong to
		// this request for page 0.
		GameTestSupport.clearEngineCalls();
		IDSInterface.Clear360FriendList();
		IDSInterface.RequestInviteFriendsList(0);
		// Either the plug-in starts its contacts screen, or it answers from its cache at once.
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null || lastCall("nativeWeiboResponseFriendsList(") != null);
		if (shadowOf(game).peekNextStartedActivity() != null) {
			click(openScreen(game), "开始邀请");
			waitFor(() -> lastCall("nativeWeiboResponseFriendsList(") != null);
		}
		String list = lastCall("nativeWeiboResponseFriendsList(");
		// The trailing true must be present. The JSON object between the first '{' and the last
		// '}' holds the Friends array.
		assertTrue(list, list.endsWith(", true)"));
		return new JSONObject(list.substring(list.indexOf('{'), list.lastIndexOf('}') + 1)).getJSONArray("Friends");
	}

	@Test
	public void friendsInviteListAndInviteBySms() throws Exception {
		GameTestSupport.clearEngineCalls();
		IDSInterface.RequestFriendsList();
		waitFor(() -> lastCall("nativeWeiboResponseFriendsList(") != null);
		assertTrue(lastCall("nativeWeiboResponseFriendsList("), lastCall("nativeWeiboResponseFriendsList(").contains("\"name\":\"Leo\""));

		JSONArray friends = inviteList();
		assertEquals("Leo", friends.getJSONObject(0).getString("name"));

		// the invite: the game's confirmation, then the SMS to the friend's phone
		IDSInterface.InviteFriends(friends.getJSONObject(0).getString("id"));
		idle();
		// The game asks for confirmation before sending the invite.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> lastCall("nativeWeiboResponseInvite(") != null);
		assertTrue(lastCall("nativeWeiboResponseInvite("), lastCall("nativeWeiboResponseInvite(").contains("Leo"));
		// Robolectric's SmsManager records the last text sent, including its destination.
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		assertEquals("13900000022", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(QihooSocialRoutes.invitedBy(me.qid).contains(friend));
		// the login also sent the plug-in's once-per-install statistics ping
		assertTrue(!QihooSocialRoutes.loginStats().isEmpty());
	}

	@Test
	public void anInviteBeforeAnyInviteListIsAnsweredAsNotSent() throws Exception {
		// as in a new process: no invite list page was fetched yet
		java.lang.reflect.Field list = IDSInterface.class.getDeclaredField("m360Friends");
		list.setAccessible(true);
		list.set(null, null);
		GameTestSupport.clearEngineCalls();
		IDSInterface.InviteFriends(friend);
		idle();
		// With no list to look the id up in, the engine gets an invite reply with no arguments.
		assertEquals("nativeWeiboResponseInvite()", lastCall("nativeWeiboResponseInvite("));
	}

	@Test
	public void anExpiredTokenLogsInAgainAndSendsTheInvite() throws Exception {
		String id = inviteList().getJSONObject(0).getString("id");
		// Expires the token the game keeps under qihoo_token, so the server refuses the next
		// invite with it.
		QihooSocialRoutes.expireToken(DGCInternal.getInstance().getPrefString("qihoo_token"));

		GameTestSupport.clearEngineCalls();
		IDSInterface.InviteFriends(id);
		idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// errno 4010202: the 360 login screen again, then the invite goes out with the new token
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		// fillInLogin, not login(): the wait that follows is for the invite reply, not a new
		// login-success call.
		fillInLogin();
		waitFor(() -> lastCall("nativeWeiboResponseInvite(") != null);
		assertTrue(lastCall("nativeWeiboResponseInvite("), lastCall("nativeWeiboResponseInvite(").contains("Leo"));
		assertTrue(QihooSocialRoutes.invitedBy(me.qid).contains(friend));
	}

	@Test
	public void scoreShareGiftsAndLogout() throws Exception {
		IDSInterface.ReportScore(4200);
		// Comparing from Integer.valueOf keeps a null best score from throwing while the upload is
		// pending.
		waitFor(() -> Integer.valueOf(4200).equals(QihooSocialRoutes.bestScore("", me.qid)));

		// the share: not bound to Weibo yet, so the bind screen comes first
		IDSInterface.PostMessage("http://game.example", "", "Birzzle", "", "4200 points");
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Activity bind = openScreen(game);
		click(bind, "立即绑定");
		// The server records each post as "qid: title".
		waitFor(() -> !QihooSocialRoutes.weiboPosts().isEmpty());
		assertTrue(QihooSocialRoutes.weiboPosts().contains(me.qid + ": Birzzle"));
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
		assertEquals("您的得分已上传记录.", String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage()));

		HashMap<String, String> gifts = new HashMap<String, String>();
		// A count of "2" for the friend leads to two gift messages, which the frequency check
		// counts.
		gifts.put(friend, "2");
		com.talvetro.gamecenter.DGC.giveGifts(game, gifts);
		waitFor(() -> java.util.Collections.frequency(QihooSocialRoutes.messagesTo(friend), "gift: 送给你一个礼物") == 2);

		IDSInterface.Logout();
		// The cookie is cleared asynchronously. After that the engine is no longer connected and
		// the qihoo_token pref is gone.
		waitFor(() -> CookieUtils.cookie == null);
		assertTrue(!IDSInterface.IsConnected());
		assertNull(DGCInternal.getInstance().getPrefString("qihoo_token"));
	}

	// ---------------------------------------------------------------- the screens as a user sees them

	/** The 360 screen the game just started (the host's container activity), created and shown. */
	private static Activity openScreen(Activity from) {
		// Idle first so the start reaches the queue; unlike the login test's version, the target
		// class is not checked.
		idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", next);
		Activity screen = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
		idle();
		return screen;
	}




}
