/*
 * Drives the Wyx client under Robolectric against GameServer and WeiboRoutes, whose data setUp
 * resets before each test. Each call hands its result to an Answer listener. Those answers come
 * from Wyx's threads or through the main looper, so Answer.next polls a queue while running the
 * main looper. One Answer is reused for many calls, so every call must be followed by exactly one
 * read before the next call. Tests log in first through login(), then check both the returned
 * Bundle and what WeiboRoutes recorded.
 */
package com.telrifen.android.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import com.telrifen.android.http.HttpException;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.GameServer;
import standin.WeiboRoutes;

/**
 * The Weibo game client's public calls against the stand-in SSO and Weibo game API: the login and
 * its session in the "userInfo" preferences, the signed user, friend, post, invite, message,
 * achievement, notice, order and version calls, and the error paths (SSO refused, session
 * expired, wrong secret).
 */
@RunWith(RobolectricTestRunner.class)
public class WyxTest {

	/** A listener that keeps what it is told; next() waits for it (the calls run on Wyx's pool). */
	static final class Answer implements WeiboAuthListener {
		/**
		 * A thread-safe queue, since answers can be added from Wyx's worker threads while the test
		 * thread polls. Nothing clears it, so a result left unread is taken by the next read.
		 */
		final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();

		public void onComplete(Bundle values) { results.add(values); }
		public void onComplete(String response) { results.add(response); }
		public void onWeiboException(WeiboException e) { results.add(e); }
		public void onError(Exception e) { results.add(e); }
		public void onError(WeiboDialogError e) { results.add(e); }
		/**
		 * A cancel is recorded as the plain string "cancel", which the refused-login test compares
		 * against.
		 */
		public void onCancel() { results.add("cancel"); }

		/**
		 * Waits up to 10000 ms, checking every 10 ms. Each pass runs whatever is queued on the
		 * main looper, so listener calls posted to the main thread are delivered. Without that,
		 * such answers never arrive and the wait ends in the "no answer" error.
		 */
		Object next() throws Exception {
			long end = System.currentTimeMillis() + 10000;
			Object result;
			while ((result = results.poll()) == null) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("no answer");
				}
				ShadowLooper.idleMainLooper();
				Thread.sleep(10);
			}
			return result;
		}

		/**
		 * Returns the next answer only if it is a completed Bundle. A cancel, an exception or a
		 * String response fails the test with that answer in the message, so callers expecting an
		 * error use next() instead.
		 */
		Bundle bundle() throws Exception {
			Object result = next();
			if (!(result instanceof Bundle)) {
				throw new AssertionError("not completed: " + result);
			}
			return (Bundle) result;
		}
	}

	private Activity activity;
	private Wyx wyx;

	@Before
	public void setUp() throws Exception {
		// WeiboRoutes is reset so that index 0 of the statuses, invitations, messages and notices
		// the tests read holds what that test made. Wyx is one shared instance, so it is
		// initialised again with the new activity.
		GameServer.useAsProxy();
		WeiboRoutes.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		wyx = Wyx.getInstance();
		wyx.init(activity, "YOUR_APP_KEY", "YOUR_APP_SECRET");
	}

	@After
	public void tearDown() {
		// Clears the SSO answer property even when a test fails before clearing it itself, so
		// later tests still get a completed login.
		System.clearProperty("weibo.standin.answer");
	}

	/**
	 * Logs in through the SSO flow and returns the session Bundle; any other answer fails the
	 * calling test through bundle().
	 */
	private Bundle login() throws Exception {
		Answer answer = new Answer();
		wyx.login(activity, answer);
		return answer.bundle();
	}

	@Test
	public void loginKeepsTheSessionInTheUserInfoPreferences() throws Exception {
		// The session holds the uid, an access token built from the app key and the uid, and a
		// sessionKey ending in _uid. The same sessionKey and uid must also be in the userInfo
		// preferences.
		Bundle session = login();
		assertEquals("1000000001", session.getString("uid"));
		assertEquals("standin_YOUR_APP_KEY_1000000001", session.getString("access_token"));
		assertTrue(session.getString("sessionKey").endsWith("_1000000001"));
		SharedPreferences prefs = activity.getSharedPreferences("userInfo", 0);
		assertEquals(session.getString("sessionKey"), prefs.getString("sessionKey", null));
		assertEquals("1000000001", prefs.getString("uid", null));
		assertTrue(wyx.isLogin());

		// the next start reads the session back and logs in without asking Weibo again
		wyx.init(activity, "YOUR_APP_KEY", "YOUR_APP_SECRET");
		// Comparing GameServer's request count before and after shows that loginWithoutAuthorize
		// returned the stored sessionKey without making a single request.
		int served = GameServer.requests().size();
		Answer again = new Answer();
		wyx.loginWithoutAuthorize(activity, again);
		assertEquals(session.getString("sessionKey"), again.bundle().getString("sessionKey"));
		assertEquals(served, GameServer.requests().size());

		// Clearing drops both the in-memory login and the stored sessionKey.
		wyx.clearLocalLoginInfo();
		assertFalse(wyx.isLogin());
		assertEquals(null, prefs.getString("sessionKey", null));
	}

	@Test
	public void userAndFriendCalls() throws Exception {
		// One Answer serves every call below. Each call is followed by exactly one read, so the
		// reads stay in step with the calls.
		login();
		Answer answer = new Answer();
		wyx.getUserInfo("1000000003", answer);
		assertEquals("小红", answer.bundle().getString("screen_name"));

		// With three friends and pages of two, page 1 holds 2 entries and reports the total as the
		// string "3". Page 2 holds the one that remains.
		wyx.getFriendInfos(1, 2, answer);
		Bundle page = answer.bundle();
		assertEquals(2, page.getParcelableArray(Wyx.GETFRIENDINFOS_INFOS_KEY).length);
		assertEquals("3", page.getString(Wyx.GETFRIENDINFOS_TOTAL_NUMBER_KEY));
		wyx.getFriendInfos(2, 2, answer);
		Parcelable[] last = answer.bundle().getParcelableArray(Wyx.GETFRIENDINFOS_INFOS_KEY);
		assertEquals("阿强", ((Bundle) last[0]).getString("screen_name"));

		wyx.getAppFriendInfos(answer);
		Parcelable[] players = answer.bundle().getParcelableArray(Wyx.GETAPPFRIENDINFOS_INFOS_KEY);
		assertEquals("小明", ((Bundle) players[0]).getString("screen_name"));
		wyx.getAppFriendIds(answer);
		assertArrayEquals(new String[] {"1000000002"}, answer.bundle().getStringArray(Wyx.GETAPPFRIENDIDS_IDS_KEY));

		// The answer depends on the order of the two uids: (1000000001, 1000000003) gives true,
		// the swapped pair false.
		wyx.isFriend("1000000001", "1000000003", answer);
		assertTrue(answer.bundle().getBoolean(Wyx.ISFRIEND_ISFRIEND_KEY));
		wyx.isFriend("1000000003", "1000000001", answer);
		assertFalse(answer.bundle().getBoolean(Wyx.ISFRIEND_ISFRIEND_KEY));

		// A user added to WeiboRoutes can be befriended. Afterwards a page of 50 holds all four
		// friend ids, with the new one last.
		WeiboRoutes.addUser("1000000005", "新朋友");
		wyx.addFriend(answer, "1000000005");
		assertEquals("新朋友", answer.bundle().getString("screen_name"));
		wyx.getFriendIds(1, 50, answer);
		assertArrayEquals(new String[] {"1000000002", "1000000003", "1000000004", "1000000005"},
				answer.bundle().getStringArray(Wyx.GETFRIENDIDS_IDS_KEY));

		// The fan list for the logged-in user holds only 1000000002, even though the limit allows
		// 10.
		wyx.activeFansList("1000000001", 10, answer);
		Parcelable[] fans = answer.bundle().getParcelableArray(Wyx.GETACTIVEFANS_INFOS_KEY);
		assertEquals(1, fans.length);
		assertEquals("1000000002", ((Bundle) fans[0]).getString("id"));

		// the phone look-up goes out over HTTPS
		WeiboRoutes.setPhone("1000000003", "13800000003");
		// The answer is a JSON array string with one entry per number, in the order given. The
		// number set for 1000000003 finds that user's name; the second number, set for no user,
		// comes back with flag 0.
		wyx.phonenumWebFansList("robolectric", "13800000003,13900000000", answer);
		org.json.JSONArray found = new org.json.JSONArray(answer.bundle().getString(Wyx.PHONENUMWEB_INFOS_KEY));
		assertEquals("小红", found.getJSONObject(0).getString("name"));
		assertEquals(0, found.getJSONObject(1).getInt("flag"));
	}

	@Test
	public void postsInvitesMessagesAchievementsAndNotices() throws Exception {
		login();
		Answer answer = new Answer();
		// No listener is passed, so this call puts nothing in the queue and the next read belongs
		// to sendTextWeibo.
		wyx.getWeiboInfo(0, null, 39.9f, 116.4f, null);
		wyx.sendTextWeibo("得分 100", answer);
		// The space in the sent text is absent both from the returned JSON and from the stored
		// status.
		assertTrue(answer.bundle().getString(Wyx.WEIBOJASONSTRING_KEY).contains("得分100"));
		assertEquals("得分100", WeiboRoutes.statuses().get(0).getString("text"));
		// Longitude comes first here, the reverse of the order given to getWeiboInfo. The first
		// nearby entry is the logged-in user.
		wyx.wikiSearch(116.4f, 39.9f, answer);
		Parcelable[] near = answer.bundle().getParcelableArray(Wyx.GETWIKISER_INFOS_KEY);
		assertEquals("1000000001", ((Bundle) near[0]).getString("id"));

		// Of the two ids invited, only 1000000003 is reported back as invited.
		wyx.sendInvitation(answer, new String[] {"1000000003", "1000000009"}, "来玩", "http://cb.example/");
		assertArrayEquals(new String[] {"1000000003"}, answer.bundle().getStringArray(Wyx.INVITEDIDS_KEY));
		assertEquals("来玩", WeiboRoutes.invitations().get(0).getString("content"));

		wyx.sendPrivateMessage(answer, "1000000002", "你好");
		// Read only to take the answer, and to fail if it is not a completion, before checking
		// what was stored.
		answer.bundle();
		assertEquals("你好", WeiboRoutes.messages().get(0).getString("text"));

		// A gained achievement id is echoed back and then listed by getAchievement.
		wyx.gainAchievement("first_win", answer);
		assertEquals("first_win", answer.bundle().getString(Wyx.GAINACHIEVEMENTID_KEY));
		wyx.getAchievement(answer);
		assertArrayEquals(new String[] {"first_win"}, answer.bundle().getStringArray(Wyx.GETACHIEVEMENT_KEY));

		wyx.issuednotice(wyx.makenoticeContent("dev1", "tpl7", "1000000002", "http://game.example/"), answer);
		// As above, the answer is taken so the queue stays in step and a failure shows before the
		// stored notice is checked.
		answer.bundle();
		assertEquals("tpl7", WeiboRoutes.notices().get(0).getString("tpl_id"));
	}

	@Test
	public void ordersAndVersionCheck() throws Exception {
		login();
		Answer answer = new Answer();
		// The amount goes in as an int and comes back from queryOrder as the string "600", with
		// the order owned by the logged-in uid.
		wyx.placeOrder(600, "金币", answer);
		Bundle order = answer.bundle();
		assertTrue(order.getString(Wyx.PAY_URL_KEY).startsWith("http://i.game.weibo.cn/pay.php?method=page&"));
		wyx.queryOrder(order.getString(Wyx.ORDER_ID_KEY), answer);
		Bundle state = answer.bundle();
		assertEquals("600", state.getString("amount"));
		assertEquals("1000000001", state.getString("order_uid"));
		// A zero amount is refused. The answer is an HttpException carrying ERR_PARAM, which is
		// why next() is used here instead of bundle().
		wyx.placeOrder(0, "金币", answer);
		assertEquals(WeiboRoutes.ERR_PARAM, ((HttpException) answer.next()).getStatusCode());

		// Publishes version code 1000, named 2.0, for this app's package; the test expects
		// checkVersion to report it as newer.
		WeiboRoutes.publishVersion(activity.getPackageName(), 1000, "2.0", "http://dl.example/b.apk", "新关卡", "0");
		final BlockingQueue<String> seen = new LinkedBlockingQueue<String>();
		wyx.checkVersion(activity, "Birzzle", new VerUpdateListener() {
			public void newVerExists() { seen.add("new"); }
			public void noNewVerExists() { seen.add("none"); }
		});
		// checkVersion answers through its listener and also shows a dialog. The loop therefore
		// waits for both, up to 10000 ms, running the main looper between checks.
		long end = System.currentTimeMillis() + 10000;
		while (seen.isEmpty() || ShadowDialog.getLatestDialog() == null) {
			assertTrue("no version answer", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertEquals("new", seen.poll());
		// The dialog text starts with the name passed to checkVersion, followed by the published
		// version name prefixed with V.
		TextView text = ShadowDialog.getLatestDialog().findViewById(com.talvetro.birzzlefever.R.id.dialog_text);
		assertTrue(text.getText().toString().startsWith("Birzzle存在新版本：V2.0"));
	}

	@Test
	public void refusedSsoExpiredSessionAndWrongSecret() throws Exception {
		// The system property makes the SSO answer cancel, which gives the "cancel" string from
		// onCancel. Set to error, it gives a WeiboDialogError. Neither leaves Wyx logged in.
		System.setProperty("weibo.standin.answer", "cancel");
		Answer answer = new Answer();
		wyx.login(activity, answer);
		assertEquals("cancel", answer.next());
		System.setProperty("weibo.standin.answer", "error");
		wyx.login(activity, answer);
		assertTrue(answer.next() instanceof WeiboDialogError);
		assertFalse(wyx.isLogin());
		// Cleared here so the logins below complete.
		System.clearProperty("weibo.standin.answer");

		login();
		// After the sessions expire, a signed call fails with an error that Wyx.isSessionOverdue
		// recognises. If it does not, the assertion message shows what came back instead.
		WeiboRoutes.expireSessions();
		wyx.getUserInfo("1000000001", answer);
		Object expired = answer.next();
		assertTrue(String.valueOf(expired), Wyx.isSessionOverdue((Exception) expired));

		login();
		// With another secret, sendTextWeibo is rejected with ERR_SIGNATURE. A login under that
		// secret also fails with an HttpException and leaves Wyx logged out.
		wyx.init(activity, "YOUR_APP_KEY", "NOT_THE_SECRET");
		wyx.sendTextWeibo("hi", answer);
		assertEquals(WeiboRoutes.ERR_SIGNATURE, ((HttpException) answer.next()).getStatusCode());
		wyx.login(activity, answer);
		assertTrue(answer.next() instanceof HttpException);
		assertFalse(wyx.isLogin());
	}
}
