/*
 * Runs the plug-in's social function codes through Matrix.execute with an app key and access
 * token, against the relation, rank and push servers the tests fill, and reads the first JSON
 * answer. setUp builds a new pair of friends with their own tokens for every test and leaves the
 * plug-in in the state a 360 login would. start sends a call without waiting, for flows that open
 * a screen on the way, while call waits for and parses the first answer.
 */
package com.qihoo.gamecenter.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.talvetro.birzzlefever.GameTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import standin.GameServer;
import standin.PushServer;
import standin.QihooSocialRoutes;

/**
 * The plug-in's social functions as the host runs them (Matrix.execute with a function code),
 * against the stand-in 360 relation, rank and push servers, for a user logged in to 360.
 */
@RunWith(RobolectricTestRunner.class)
public class QihooSocialDispatchTest {

	private static final String APP = "app360";
	/**
	 * Shared by all tests and bumped in every setUp, so each test gets users, phones and cookies
	 * no other test used; a test reads next - 1 to get its own number.
	 */
	private static int next = 1;

	private Activity activity;
	private String me;
	private String token;
	private String friend;
	private String friendToken;

	@Before
	public void setUp() throws Exception {
		GameServer.useAsProxy();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		int n = next++;
		// For n = 1 the users are added as "101" with phone "13800000001" and "201" with
		// "13900000001"; %04d pads n to four digits.
		me = QihooSocialRoutes.addUser("10" + n, "Ann" + n, "1380000" + String.format("%04d", n));
		friend = QihooSocialRoutes.addUser("20" + n, "Bob" + n, "1390000" + String.format("%04d", n));
		QihooSocialRoutes.makeFriends(me, friend);
		token = QihooSocialRoutes.issueToken(me);
		friendToken = QihooSocialRoutes.issueToken(friend);
		// what the 360 login leaves in the plug-in: the Q/T cookie, the qid and the current account
		CookieUtils.saveCookies(new String[] {"Q=u" + n + "; T=s" + n + ";"});
		CookieUtils.saveQid(activity, me);
		SharedPrefs.saveLoginCurrentUser(activity, "ann" + n);
	}

	/**
	 * Extras alternate key and value as in the other tests; the returned list is filled later by
	 * the callback.
	 */
	private List<String> start(int code, String accessToken, String... extras) {
		Intent intent = new Intent();
		intent.putExtra("function_code", code);
		intent.putExtra("app_key", APP);
		intent.putExtra("access_token", accessToken);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		final List<String> answers = new ArrayList<String>();
		Matrix.execute(activity, intent, answers::add);
		return answers;
	}

	/**
	 * Waits for the first answer only; later answers on the same callback are ignored.
	 */
	private JSONObject call(int code, String accessToken, String... extras) throws Exception {
		final List<String> answers = start(code, accessToken, extras);
		GameTestSupport.waitFor(() -> !answers.isEmpty());
		return new JSONObject(answers.get(0));
	}

	@Test
	public void mutualFriendsScoresAndRanks() throws Exception {
		JSONObject friends = call(16, token, "start", "1", "count", "50");
		assertEquals(0, friends.getInt("errno"));
		// next - 1 is this test's n, so the nick must be that of the friend setUp made.
		assertEquals("Bob" + (next - 1), friends.getJSONArray("data").getJSONObject(0).getString("nick"));

		// Each score puts its player at rank 1: me with 300, then friend with 500, which beats it.
		assertEquals(1, call(20, token, "score", "300").getJSONObject("data").getInt("rank"));
		assertEquals(1, call(20, friendToken, "score", "500").getJSONObject("data").getInt("rank"));
		assertEquals(Integer.valueOf(300), QihooSocialRoutes.bestScore("", me));

		// The friends' board holds both players, the friend's 500 ahead of my 300.
		JSONArray mine = call(27, token, "count", "20").getJSONObject("data").getJSONArray("all");
		assertEquals(2, mine.length());
		assertEquals(friend, mine.getJSONObject(0).getString("id"));
		JSONObject all = call(24, token, "orderby", "0").getJSONObject("data");
		assertEquals(me, all.getJSONArray("all").getJSONObject(0).getString("id"));
		// the friends' board refuses pages under 20
		assertEquals(400, call(27, token, "count", "10").getInt("errno"));
	}

	@Test
	public void inviteByPhoneSendsTheSmsOnceADay() throws Exception {
		String phone = "13712345678";
		// The first invitation of a phone answers status "1", sends the SMS and records the phone
		// as invited by me.
		JSONObject first = call(19, token, "phones", phone, "sms", "Come and play");
		assertEquals("1", first.getJSONObject("data").getString("status"));
		ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
		assertEquals(phone, sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Come and play", sms.getLastSentTextMessageParams().getText());
		assertTrue(QihooSocialRoutes.invitedBy(me).contains(phone));
		// and a copy in the sent box
		org.robolectric.shadows.ShadowContentResolver.InsertStatement copy =
				shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
		assertEquals("content://sms", copy.getUri().toString());
		assertEquals(phone, copy.getContentValues().getAsString("address"));
		assertEquals(Integer.valueOf(2), copy.getContentValues().getAsInteger("type"));
		// Cleared so that the null check after the second call proves that call sent nothing.
		sms.clearLastSentTextMessageParams();

		JSONObject again = call(19, token, "phones", phone, "sms", "Come and play");
		// Same phone again: status "0" and no SMS.
		assertEquals("0", again.getJSONObject("data").getString("status"));
		assertNull(sms.getLastSentTextMessageParams());
	}

	@Test
	public void inviteErrors() throws Exception {
		// After token expires, later calls use friendToken so only the condition under test
		// changes, and each uses a new phone so the once-a-day rule plays no part.
		QihooSocialRoutes.expireToken(token);
		assertEquals(QihooSocialRoutes.TOKEN_INVALID, call(19, token, "phones", "13712340000", "sms", "hi").getInt("errno"));

		// With no SIM the SMS cannot go out, and errmsg says so.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("send message fail", call(19, friendToken, "phones", "13712340001", "sms", "hi").getString("errmsg"));

		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("network invalid", call(19, friendToken, "phones", "13712340002", "sms", "hi").getString("errmsg"));
	}

	@Test
	public void inviteListAsksConsentThenMergesFriendsAndInvites() throws Exception {
		// Clearing the consent, the friend cache and the cookie makes code 25 answer errno 4001;
		// the cookie is then restored for the rest of the test.
		SharedPrefs.putDefaultString(activity, "usr_agree_access_contacts", "");
		FriendCache.getInstance(activity).clear();
		CookieUtils.cookie = null;
		assertEquals(4001, call(25, token).getInt("errno"));
		CookieUtils.saveCookies(new String[] {"Q=u; T=s;"});

		// An invitation by phone, so the merged list has an entry with no qid.
		call(19, token, "phones", "13755550000", "sms", "hi");
		// start, not call: code 25 first opens the consent prompt (code 37) and answers only after
		// it is confirmed.
		List<String> answers = start(25, token);
		GameTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent prompt = shadowOf(activity).getNextStartedActivity();
		assertEquals(37, prompt.getIntExtra("function_code", -1));
		ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, prompt).setup().get();
		// Clicks the view whose text is the OK label the prompt was started with.
		click(screen.getWindow().getDecorView(), prompt.getStringExtra("dlg_okbtn_txt"));
		GameTestSupport.waitFor(() -> !answers.isEmpty());

		JSONArray list = new JSONObject(answers.get(0)).getJSONArray("data");
		List<String> seen = new ArrayList<String>();
		for (int i = 0; i < list.length(); i++) {
			// Entries become "qid/phone"; an invited phone has no qid, so it reads "/13755550000".
			seen.add(list.getJSONObject(i).optString("qid") + "/" + list.getJSONObject(i).optString("phone"));
		}
		assertTrue(seen.toString(), seen.contains(friend + "/" + QihooSocialRoutes.phoneOf(friend)));
		assertTrue(seen.toString(), seen.contains("/13755550000"));
		// once agreed, the prompt is not shown again
		assertEquals(0, call(25, token).getInt("errno"));
		// That second call started no prompt.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void inviteByUidReachesTheFriendsMessages() throws Exception {
		// Inviting friend by qid leaves one message in the friend's inbox, whose content starts
		// with my nick.
		assertEquals("1", call(17, token, "qid", friend).getJSONObject("data").getString("status"));
		JSONArray inbox = call(21, friendToken, "start", "1", "count", "10").getJSONArray("data");
		assertEquals(1, inbox.length());
		String id = inbox.getJSONObject(0).getString("id");
		assertTrue(call(22, friendToken, "message_id", id).getJSONObject("data").getString("content").startsWith("Ann"));
		// The same message id asked for with my token answers errno 4040.
		assertEquals(4040, call(22, token, "message_id", id).getInt("errno"));

		QihooSocialRoutes.addNotice("Update", "New levels");
		// Takes the notice's id to be the one right after the invitation's: "5" would give "6".
		String notice = String.valueOf(Integer.parseInt(id) + 1);
		assertEquals("New levels", call(23, token, "message_id", notice).getJSONObject("data").getString("content"));
	}

	@Test
	public void otherFriendsWeiboRecommendationsAndVersion() throws Exception {
		// A user with no phone and no relation to me.
		String stranger = QihooSocialRoutes.addUser("30" + next, "Cid", "");
		QihooSocialRoutes.bindWeibo(me);
		QihooSocialRoutes.bindWeibo(stranger);
		// With me and the stranger bound to Weibo, code 29 recommends only the stranger to me and
		// nothing to friend, who is not bound.
		assertEquals(friend, call(18, token).getJSONArray("data").getJSONObject(0).getString("id"));
		JSONArray recommended = call(29, token).getJSONArray("data");
		assertEquals(1, recommended.length());
		assertEquals("Cid", recommended.getJSONObject(0).getString("nick"));
		assertEquals(0, call(29, friendToken).getJSONArray("data").length());
		assertEquals(79, call(30, token).getInt("version_code"));
	}

	@Test
	public void pushSocketOnAndOff() throws Exception {
		// The session key is me + "_" + APP, so for me "101" it is "101_app360".
		int port = PushServer.start();
		String session = me + "_" + APP;
		Intent on = new Intent().putExtra("function_code", 31).putExtra("app_key", APP).putExtra("qid", me)
				.putExtra("host", "127.0.0.1").putExtra("port", port);
		final List<String> answers = new ArrayList<String>();
		// Code 31 connects and answers once; pushed messages then come as further answers on the
		// same callback.
		Matrix.execute(activity, on, answers::add);
		GameTestSupport.waitFor(() -> !answers.isEmpty() && PushServer.connected(session));
		assertEquals(0, new JSONObject(answers.get(0)).getInt("errno"));

		assertTrue(PushServer.push(session, "gift from Bob"));
		// The push reaches the game as the second answer and is acknowledged to the server once.
		GameTestSupport.waitFor(() -> answers.size() == 2 && PushServer.acks(session) == 1);
		assertEquals("gift from Bob", new JSONObject(answers.get(1)).getString("message"));

		// Code 33 closes the connection: pushes fail afterwards and no further answers arrive.
		assertEquals(0, call(33, token, "qid", me).getInt("errno"));
		GameTestSupport.waitFor(() -> !PushServer.connected(session));
		assertFalse(PushServer.push(session, "too late"));
		assertEquals(2, answers.size());
		// Code 31 without qid, host and port answers errno 400.
		assertEquals(400, call(31, token).getInt("errno"));
	}

	@Test
	public void logoutForgetsTheLogin() throws Exception {
		// Logout takes no access token; it clears the cookie, the stored Q/T login and the current
		// account.
		JSONObject answer = call(36, null);
		assertEquals(0, answer.getInt("errno"));
		assertNull(CookieUtils.cookie);
		assertEquals("", SharedPrefs.getPluginString(activity, "qt_login_qt"));
		assertTrue(android.text.TextUtils.isEmpty(SharedPrefs.getLoginCurrentUser(activity)));
	}

	/**
	 * Depth-first click on the first text view with exactly this text; returning true stops the
	 * search at the first match.
	 */
	private static boolean click(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			view.performClick();
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (click(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
