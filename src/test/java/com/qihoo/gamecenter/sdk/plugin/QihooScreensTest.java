/*
 * Each test opens a screen by function code through Matrix.invokeActivity, builds
 * ContainerActivity from the recorded intent, acts on views found by their text and checks the
 * strings the callback received. A fresh answers list per test keeps indexes counting from zero,
 * and screens opened later in a test add their answers after the earlier ones. The find and
 * collect helpers walk the window's view tree depth-first, by exact text or by view class.
 */
package com.qihoo.gamecenter.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talvetro.birzzlefever.GameTestSupport.click;
import static com.talvetro.birzzlefever.GameTestSupport.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.plugin.receiver.ScheduleReceiver;
import com.qihoopay.outsdk.pay.view.PayMainLayout;
import com.talvetro.birzzlefever.GameTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import standin.GameServer;
import standin.QihooAccountRoutes;
import standin.QihooSocialRoutes;

/**
 * The plug-in's screens as the host shows them: ContainerActivity started with a function code and
 * a callback id (Matrix.invokeActivity), and the answer that callback gets.
 */
@RunWith(RobolectricTestRunner.class)
public class QihooScreensTest {

	private Activity game;
	/**
	 * Recreated in setUp, so answers from one test never shift another test's indexes.
	 */
	private List<String> answers;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		answers = new ArrayList<String>();
	}

	private ContainerActivity open(int code, String... extras) {
		Intent intent = new Intent(game, ContainerActivity.class).putExtra("function_code", code)
				.putExtra("insdk_version", "0.9.7");
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		Matrix.invokeActivity(game, intent, answers::add);
		Intent started = shadowOf(game).getNextStartedActivity();
		// Screens are checked straight after setup, with no looper idle.
		return Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
	}

	@Test
	public void promptAnswersTrueOnOkAndFalseOnBack() {
		// dlg_title, dlg_text and dlg_okbtn_txt fill the prompt; clicking the OK label answers the
		// string "true".
		ContainerActivity prompt = open(37, "dlg_title", "Invite", "dlg_text", "Read contacts?", "dlg_okbtn_txt", "Go");
		assertNotNull(find(prompt, "Read contacts?"));
		find(prompt, "Go").performClick();
		assertEquals("true", answers.get(0));
		assertTrue(prompt.isFinishing());

		// The second prompt gets only the text; back answers "false", at index 1 after the first
		// prompt's answer.
		ContainerActivity again = open(37, "dlg_text", "Read contacts?");
		again.onBackPressed();
		assertEquals("false", answers.get(1));
		assertTrue(again.isFinishing());
	}

	@Test
	public void smsInviteScreenSendsTheSms() {
		ContainerActivity screen = open(41, "sms", "Play with me", "phones", "13800138000");
		assertNotNull(find(screen, "Play with me"));
		// The send label comes from StringResolver, so the test matches whatever text the resource
		// gives.
		find(screen, StringResolver.getString(ResourceIds.send)).performClick();
		ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
		assertEquals("13800138000", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("true", answers.get(0));

		// Leaving the same screen with back answers "false" instead of sending.
		open(41, "sms", "Play with me", "phones", "13800138000").onBackPressed();
		assertEquals("false", answers.get(1));
	}

	@Test
	public void weiboBindScreenBindsTheAccount() throws Exception {
		GameServer.useAsProxy();
		// other is bound to Weibo beforehand; only qid's binding is checked after the click.
		String qid = QihooSocialRoutes.addUser("7001", "Wei", "13800007001");
		String other = QihooSocialRoutes.addUser("7002", "Bo", "13800007002");
		QihooSocialRoutes.bindWeibo(other);
		// The token from issueToken identifies the 360 user whose Weibo gets bound.
		ContainerActivity screen = open(42, "app_key", "app360", "access_token", QihooSocialRoutes.issueToken(qid));
		find(screen, StringResolver.getString(ResourceIds.weibo_bind_button)).performClick();
		GameTestSupport.waitFor(() -> !answers.isEmpty());
		assertEquals(0, new JSONObject(answers.get(0)).getInt("errno"));
		assertTrue(screen.isFinishing());
		assertTrue(QihooSocialRoutes.weiboBound(qid));

		// A token the server never issued: the server's error text shows on the screen, and back
		// then answers the string "null", not the Java null the web page answers.
		ContainerActivity expired = open(42, "app_key", "app360", "access_token", "gone");
		find(expired, StringResolver.getString(ResourceIds.weibo_bind_button)).performClick();
		GameTestSupport.waitFor(() -> find(expired, "access token invalid or expired") != null);
		expired.onBackPressed();
		assertEquals("null", answers.get(1));
	}

	@Test
	public void webPageShowsTheUrlAndCloses() {
		// The title extra shows as text, and the url is loaded in the screen's WebView.
		ContainerActivity page = open(13, "url", "http://bbs.example/forum", "title", "Forum");
		assertNotNull(find(page, "Forum"));
		WebView web = find(page.getWindow().getDecorView(), WebView.class);
		assertEquals("http://bbs.example/forum", shadowOf(web).getLastLoadedUrl());
		page.onBackPressed();
		// Back gives exactly one answer, a Java null.
		assertEquals(1, answers.size());
		assertNull(answers.get(0));
		assertTrue(page.isFinishing());

		// Code 46 builds its page from app_key alone: "abc" ends up as the app_key query parameter
		// of the URL asserted below.
		ContainerActivity feedback = open(46, "app_key", "abc");
		WebView forum = find(feedback.getWindow().getDecorView(), WebView.class);
		assertEquals("http://openapi.forum.example/internal/mobile_go?type=forum&app_key=abc",
				shadowOf(forum).getLastLoadedUrl());
		feedback.onBackPressed();
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void payScreensStayUnpaidUnlessThePayServiceSaysPaid() throws Exception {
		// Clicking the first view with this label reveals a second view with the same text, at
		// index 1.
		ContainerActivity pay = open(43, "app_order_id", "order-1", "product_name", "Gems");
		find(pay, "\u652f\u4ed8\u5b9d").performClick();
		assertEquals(View.VISIBLE, find(pay, "\u652f\u4ed8\u5b9d", 1).getVisibility());
		// Paying with the service unanswered shows a failure label and answers nothing.
		find(pay, "\u7acb\u5373\u652f\u4ed8").performClick();
		assertNotNull(find(pay, "\u652f\u4ed8\u5931\u8d25"));
		assertTrue(answers.isEmpty());
		// back first closes the error, then leaves
		assertTrue(pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.GONE, find(pay, "\u652f\u4ed8\u5931\u8d25").getVisibility());

		// Paying again for the same order shows a different label.
		find(pay, "\u7acb\u5373\u652f\u4ed8").performClick();
		assertNotNull(find(pay, "\u8ba2\u5355\u91cd\u590d\u63d0\u4ea4\uff0c\u652f\u4ed8\u5931\u8d25"));

		// answerPaidOnce makes the next payment come back paid, so screen 44 answers error_code 0.
		PayMainLayout.answerPaidOnce();
		ContainerActivity portrait = open(44, "app_order_id", "order-2");
		find(portrait, "\u7acb\u5373\u652f\u4ed8").performClick();
		assertEquals(0, new JSONObject(answers.get(0)).getInt("error_code"));

		// Code 45 only shows a label of its own for order-3.
		assertNotNull(find(open(45, "app_order_id", "order-3"), "\u652f\u4ed8\u670d\u52a1\u4e0d\u53ef\u7528"));
	}

	@Test
	public void scheduleReceiverChecksMessagesAfterBoot() throws Exception {
		Context app = game.getApplicationContext();
		ScheduleReceiver receiver = new ScheduleReceiver();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// A boot broadcast schedules an alarm whose PendingIntent carries the check_message
		// action; the test replays that intent later.
		receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent check = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals("com.qihoo.gamecenter.sdk.plugin.scheduletask.action.check_message", check.getAction());

		// logged in through the 360 login screen, with one unread invitation
		GameServer.useAsProxy();
		// The account's qid is reused as the social user id below, so the invitation reaches the
		// logged-in player.
		String me = QihooAccountRoutes.addAccount("mia_player", "mia2024", "13800008001", "Mia").qid;
		ContainerActivity login = open(1, "app_key", "app360", "client_id", "app360");
		// Same click, type, type, click order as logIn in AccountScreensTest, then a wait until
		// the login screen finishes.
		click(login, "\u4f7f\u7528\u5176\u4ed6\u5e10\u53f7\u767b\u5f55");
		type(login, "\u624b\u673a\u53f7/\u90ae\u7bb1/\u7528\u6237\u540d", "mia_player");
		type(login, "\u8bf7\u8f93\u5165\u5bc6\u7801", "mia2024");
		click(login, "\u767b\u5f55");
		GameTestSupport.waitFor(login::isFinishing);
		QihooSocialRoutes.addUser(me, "Mia", "13800008001");
		String friend = QihooSocialRoutes.addUser("8002", "Leo", "13800008002");
		QihooSocialRoutes.makeFriends(me, friend);
		List<String> invited = new ArrayList<String>();
		Intent invite = new Intent().putExtra("function_code", 17).putExtra("app_key", "app360")
				.putExtra("access_token", QihooSocialRoutes.issueToken(friend)).putExtra("qid", me);
		// The friend invites me by qid through code 17, leaving one unread message for me.
		Matrix.execute(game, invite, invited::add);
		GameTestSupport.waitFor(() -> !invited.isEmpty());

		// Replaying the check intent makes the receiver post a notification whose text starts with
		// the unread count, here "1 ".
		receiver.onReceive(app, check);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		GameTestSupport.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertTrue(String.valueOf(shadowOf(shown).getContentText()).startsWith("1 "));

		Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
		// Tapping sends the notification's saved intent back to the receiver, which starts an
		// activity of this app, named either by package or by component.
		receiver.onReceive(app, tapped);
		Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(app.getPackageName(), launched.getPackage() != null ? launched.getPackage() : launched.getComponent().getPackageName());
	}

	private static TextView find(Activity activity, String text) {
		return find(activity, text, 0);
	}

	/** The index-th (0 first) text view showing text. */
	private static TextView find(Activity activity, String text, int index) {
		List<TextView> all = new ArrayList<TextView>();
		collect(activity.getWindow().getDecorView(), text, all);
		return all.size() > index ? all.get(index) : null;
	}

	/**
	 * Adds matches in tree order, parent before children; contentEquals compares the characters,
	 * so styled text still matches.
	 */
	private static void collect(View view, String text, List<TextView> into) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			into.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text, into);
			}
		}
	}

	/**
	 * Same search as HostRoutingTest.find: the first view of the class, root included, or null if
	 * none matches.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
