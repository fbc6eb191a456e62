/*
 * Opens each game-center screen from its DGC call and works it the way its page or form would.
 * startNext takes the Intent the DGC call queued, checks that it targets the expected activity,
 * and builds that activity from it. On the web screen, commands go into the NativeObject bridge
 * and answers come back as javascript: URLs loaded in the WebView; script() pulls the JSON
 * argument out of the last one. Every test starts from a started game whose game center is already
 * logged in.
 */
package com.talvetro.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.talvetro.birzzlefever.BirzzleFever;
import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.social.DGCInternal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.AccountRoutes;
import standin.GameServer;
import standin.ScreenRoutes;

/**
 * The web game center, the feedback form and the exit questions, each from its DGC call.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterScreensTest {

	/**
	 * Kept so the exit test can check that the game is not finishing after a declined exit.
	 */
	private BirzzleFever game;

	@Before
	public void start() throws Exception {
		GameServer.start();
		game = GameTestSupport.startGame();
		// Every screen needs a logged-in game center, so each test waits for one first.
		GameTestSupport.waitFor(() -> DGCInternal.getInstance().isLoggedIn());
	}

	@Test
	public void dashboardPageReachesTheServerThroughTheBridge() throws Exception {
		DGC.showLeaderboard("weekly");
		// ready is polled because the page finishes its setup after the activity has been built.
		final DGCWebNav nav = startNext(DGCWebNav.class);
		GameTestSupport.waitFor(() -> nav.ready);
		WebView page = nav.mWebView;
		// The page is the bundled asset, with the page name and its argument passed as query
		// parameters.
		assertEquals("file:///android_asset/skynet/index.html?page=leaderboard&argument=weekly",
				shadowOf(page).getLastLoadedUrl());
		assertNotNull(nav.getAssets().open("skynet/index.html"));
		NativeObject bridge = (NativeObject) shadowOf(page).getJavascriptInterface("NativeObject");

		// A call the page makes: answered through DGC.Application.callback with its id
		bridge.action("request?" + new JSONObject().put("callId", 7).put("method", "GET").put("path", "leaderboards")
				.put("params", new JSONObject().put("game_id", DGCInternal.getInstance().getGameInfo().id)));
		// A bridge command is a name, a question mark and JSON. callId 7 must come back in the
		// callback's JSON so the page can match each answer to its call.
		GameTestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:DGC.Application.callback"));
		JSONObject answer = script(page);
		assertEquals(7, answer.getInt("callId"));
		assertTrue(answer.getBoolean("success"));

		// A call the server refuses: the page gets the error
		bridge.action("request?" + new JSONObject().put("callId", 8).put("method", "GET").put("path", "no/such"));
		// The wait keys on callId 8 because the previous callback URL starts with the same prefix.
		GameTestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl().contains("\"callId\":8"));
		assertFalse(script(page).getBoolean("success"));

		// The player's account
		bridge.action("getAccount");
		// notifyAccount carries the player, whose id must equal the logged-in player's, and the
		// game, whose icon_url is used next.
		GameTestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:DGC.Application.notifyAccount"));
		assertEquals(DGCInternal.getInstance().getPlayer().id, script(page).getJSONObject("player").getString("id"));

		// The page's picture (the game's icon from the account) is fetched and handed back to it
		String icon = script(page).getJSONObject("game").getString("icon_url");
		bridge.action("cachePictures?" + new JSONObject().put("count", 1).put("viewName", "icon")
				.put("items", new org.json.JSONArray().put(new JSONObject().put("url", icon).put("expiration", 3600))));
		GameTestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:DGC.Application.viewImageReady"));
		assertEquals(icon, script(page).getString("url"));
		// local is the path of the saved file. Bytes 1 to 3 of a PNG file spell PNG, which shows
		// an image was saved.
		byte[] picture = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(script(page).getString("local")));
		assertEquals("PNG", new String(picture, 1, 3, "US-ASCII"));

		// Back to the game
		bridge.action("returnGame");
		GameTestSupport.idle();
		// returnGame loads the page's own returnGame() script and finishes the activity.
		assertEquals("javascript:DGC.Application.returnGame()", shadowOf(page).getLastLoadedUrl());
		assertTrue(nav.isFinishing());
	}

	@Test
	public void pageLoginTakesTheNamedAccount() throws Exception {
		// A player with a login name and a password is created on the server before the page tries
		// to log in with them.
		AccountRoutes.Player player = AccountRoutes.newPlayer("webber");
		player.loginName = "webber";
		player.password = "pw";
		DGC.showDashboard();
		final DGCWebNav nav = startNext(DGCWebNav.class);
		GameTestSupport.waitFor(() -> nav.ready);
		WebView page = nav.mWebView;
		NativeObject bridge = (NativeObject) shadowOf(page).getJavascriptInterface("NativeObject");

		bridge.action("login?" + new JSONObject().put("username", "webber").put("password", "bad"));
		// A wrong password answers through notifyAccountReLogin with success false and leaves the
		// screen open. The right password finishes the screen and switches the game center to that
		// player.
		GameTestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:DGC.Application.notifyAccountReLogin"));
		assertFalse(script(page).getBoolean("success"));
		assertFalse(nav.isFinishing());

		bridge.action("login?" + new JSONObject().put("username", "webber").put("password", "pw"));
		GameTestSupport.waitFor(() -> nav.isFinishing());
		assertTrue(script(page).getBoolean("success"));
		assertEquals(player.id, DGCInternal.getInstance().getPlayer().id);
	}

	@Test
	public void feedbackIsSentWithThePlayer() throws Exception {
		DGC.showFeedbackPage();
		SkynetFeedbackActivity feedback = startNext(SkynetFeedbackActivity.class);
		// The send button is found by its id constant and the text field by its type.
		Button send = (Button) feedback.findViewById(SkynetFeedbackActivity.BUTTON_ID);
		assertFalse(send.isEnabled());
		EditText text = find(feedback.getWindow().getDecorView(), EditText.class);
		// Whitespace alone keeps the send button disabled.
		text.setText("   ");
		assertFalse(send.isEnabled());
		text.setText("关卡太难了");
		assertTrue(send.isEnabled());
		send.performClick();
		GameTestSupport.waitFor(() -> feedback.isFinishing());
		assertEquals("反馈成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// The newest feedback the server received carries the text as desc and the logged-in
		// player's id.
		List<JSONObject> sent = ScreenRoutes.feedback();
		assertEquals("关卡太难了", sent.get(sent.size() - 1).getString("desc"));
		assertEquals(DGCInternal.getInstance().getPlayer().id, sent.get(sent.size() - 1).getString("player_id"));
	}

	@Test
	public void exitQuestionsTellTheCallerAndKeepTheGameWhenDeclined() throws Exception {
		final List<String> answers = new ArrayList<String>();
		// Records each answer in order, so one list shows the outcome of both dialogs.
		DGC.ExitCallback callback = new DGC.ExitCallback() {
			public void onConfirmExit() {
				answers.add("confirm");
			}

			public void onCancelExit() {
				answers.add("cancel");
			}
		};
		DGC.showExit(callback);
		GameTestSupport.idle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出游戏吗？", shadowOf(ask).getMessage().toString());
		// The negative button gives cancel. The second dialog's positive button then gives
		// confirm.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameTestSupport.idle();
		DGC.showExit(callback);
		GameTestSupport.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameTestSupport.idle();
		assertEquals("[cancel, confirm]", answers.toString());

		// showExitGameAlert takes no callback. Declining has to close the dialog and leave the
		// game running.
		DGC.showExitGameAlert();
		GameTestSupport.idle();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出游戏吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameTestSupport.idle();
		assertFalse(ask.isShowing());
		assertFalse(game.isFinishing());
	}

	/**
	 * Idles first so the DGC call has queued its Intent, and fails if the next started activity is
	 * another class. It then builds and sets up the activity from that same Intent, so the
	 * activity sees its extras.
	 */
	private <T extends Activity> T startNext(Class<T> type) {
		GameTestSupport.idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, next).setup().get();
		GameTestSupport.idle();
		return activity;
	}

	/** The argument of the script last run in the page. */
	private static JSONObject script(WebView page) throws Exception {
		String url = shadowOf(page).getLastLoadedUrl();
		// Takes everything between the first "(" and the last ")", so
		// javascript:DGC.Application.callback({...}) yields its object. A script with an empty
		// argument list, such as returnGame(), leaves an empty string that does not parse.
		return new JSONObject(url.substring(url.indexOf('(') + 1, url.lastIndexOf(')')));
	}

	/**
	 * Searches depth first, parent before children, and returns the first view of the given type,
	 * or null if none matches.
	 */
	private static <V> V find(android.view.View view, Class<V> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				V found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
