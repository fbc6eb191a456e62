/*
 * Opens the game-center LoginDialog through its DGC entries and drives it as a user would. Views
 * are found by text or hint with find, or by numeric id for icons and the web page, and each
 * completed login is recorded by the listener as player, title and open id. For the QQ and Sina
 * web pages, link fetches a page and returns its first href, which the test hands to the dialog's
 * WebViewClient as if the user had followed it. GameServer is started before the game, and each
 * helper that clicks runs the main looper afterwards.
 */
package com.talvetro.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetro.birzzlefever.BirzzleFever;
import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.social.DGCInternal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import standin.AccountRoutes;
import standin.GameServer;

/**
 * The game-center login dialog from its DGC entries: guest, account, register and the QQ and Sina
 * web sign-in pages, against the stand-in game server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

	private BirzzleFever game;
	/**
	 * Each entry holds the Player, the title passed to showLoginView and the open id, in the order
	 * logins happened.
	 */
	private final List<Object[]> logins = new ArrayList<Object[]>();

	private final DGC.LoginListener listener = new DGC.LoginListener() {
		public void onUserLoggedIn(Player player, String title, String gameId, String openId, String sessionId) {
			logins.add(new Object[] {player, title, openId});
		}

		public void onLoginCanceled() {
		}
	};

	@Before
	public void start() throws Exception {
		// Started before startGame, which then talks to it for every request below.
		GameServer.start();
		game = GameTestSupport.startGame();
	}

	@Test
	public void guestQuickLoginRegistersAndStoresThePasswordEncrypted() throws Exception {
		LoginDialog dialog = openLoginView();
		click(dialog, "快速登录");
		GameTestSupport.waitFor(() -> !logins.isEmpty());

		Player player = (Player) logins.get(0)[0];
		// The title given by openLoginView comes back unchanged, and the open id is oid followed
		// by the player id.
		assertEquals("me", logins.get(0)[1]);
		assertEquals("oid" + player.id, logins.get(0)[2]);
		String name = player.nickname;
		assertTrue(name, name.matches("Ledou\\d{6}"));
		String password = AccountRoutes.playerById(player.id).password;
		assertTrue(password.matches("\\d{6}"));
		DGCInternal dgc = DGCInternal.getInstance();
		String stored = dgc.getPrefString("automatically_generated_user_pwd");
		// The stored password must differ from the plain one yet decrypt back to it with the
		// logger's decrypt.
		assertNotEquals(password, stored);
		assertEquals(password, dgc.getLogger().decrypt(stored));
		assertEquals(name, dgc.getPrefString("automatically_generated_user_nickname"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void registerPageCreatesTheAccountAndLogsIn() throws Exception {
		// Counts register requests made before this test, so the later check proves the mismatched
		// confirmation sent none.
		int registers = java.util.Collections.frequency(GameServer.requests(), "POST account/register");
		LoginDialog dialog = openLoginView();
		click(dialog, "注册新账号");
		type(dialog, "请输入账号", "player1");
		type(dialog, "请输入密码", "secret1");
		type(dialog, "请再次输入密码", "other");
		click(dialog, "注册");
		// On a mismatch the toast repeats the confirmation field's hint.
		assertEquals("请再次输入密码", ShadowToast.getTextOfLatestToast());
		assertEquals(registers, java.util.Collections.frequency(GameServer.requests(), "POST account/register"));

		type(dialog, "请再次输入密码", "secret1");
		click(dialog, "注册");
		GameTestSupport.waitFor(() -> !logins.isEmpty());
		Player player = (Player) logins.get(0)[0];
		assertEquals("player1", player.nickname);
		assertEquals("secret1", AccountRoutes.playerById(player.id).password);
	}

	@Test
	public void accountLoginChecksInputAndPassword() throws Exception {
		LoginDialog dialog = openLoginView();
		click(dialog, "注册新账号");
		type(dialog, "请输入账号", "player2");
		type(dialog, "请输入密码", "pw2");
		type(dialog, "请再次输入密码", "pw2");
		click(dialog, "注册");
		GameTestSupport.waitFor(() -> !logins.isEmpty());
		logins.clear();

		dialog = openLoginView();
		type(dialog, "请输入账号", "player2");
		// A single space is refused as empty on the device, before any request.
		type(dialog, "请输入密码", " ");
		click(dialog, "登录");
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());

		type(dialog, "请输入密码", "wrong");
		click(dialog, "登录");
		// A wrong password is refused by the server: the toast shows its message after a failure
		// prefix, and no login is recorded.
		GameTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("wrong user name or password"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
		assertTrue(logins.isEmpty());

		type(dialog, "请输入密码", "pw2");
		click(dialog, "登录");
		GameTestSupport.waitFor(() -> !logins.isEmpty());
		assertEquals("player2", ((Player) logins.get(0)[0]).nickname);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void formLabelsAreScaledOnceOnADenseScreen() throws Exception {
		// At xhdpi, density 2.0, a label scaled a second time would be twice the button's size;
		// equal sizes within 0.01 show one scaling.
		LoginDialog dialog = openLoginView();
		TextView usernameLabel = dialog.findViewById(121);
		TextView loginButton = (TextView) find(dialog.getWindow().getDecorView(), "登录");
		assertEquals(loginButton.getTextSize(), usernameLabel.getTextSize(), 0.01f);
	}

	@Test
	public void deviceGuestChangesItsAccountName() throws Exception {
		// logged out, the game logs in in the background as this device's guest, which has no
		// password yet
		DGC.logout();
		DGCInternal.getInstance().login();
		GameTestSupport.waitFor(() -> DGCInternal.getInstance().getPlayer() != null
				&& !DGCInternal.getInstance().getPlayer().hasPassword);
		String id = DGCInternal.getInstance().getPlayer().id;
		LoginDialog dialog = openLoginView();
		click(dialog, "修改账号");
		type(dialog, "新账号", "renamed");
		type(dialog, "新密码", "newpw");
		type(dialog, "确认密码", "newpw");
		click(dialog, "确定");
		// The rename shows on the server record under the same id, with the new password, after
		// which view 112 appears.
		GameTestSupport.waitFor(() -> "renamed".equals(AccountRoutes.playerById(id).loginName));
		assertEquals("newpw", AccountRoutes.playerById(id).password);
		GameTestSupport.waitFor(() -> dialog.findViewById(112) != null);
		assertEquals("修改账号: renamed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nameLoginPageLogsInWithTheName() throws Exception {
		AccountRoutes.Player named = AccountRoutes.newPlayer("named");
		named.loginName = "named";
		named.password = "pw3";
		LoginDialog dialog = openLoginView();
		// View 171 opens the name page, and the looper run builds it before typing.
		dialog.findViewById(171).performClick();
		GameTestSupport.idle();
		type(dialog, "请输入用户名", "named");
		type(dialog, "请输入密码", "pw3");
		click(dialog, "登录");
		GameTestSupport.waitFor(() -> !logins.isEmpty());
		assertEquals(named.id, ((Player) logins.get(0)[0]).id);
		// Both the listener and DGCInternal must now hold the named player.
		assertEquals(named.id, DGCInternal.getInstance().getPlayer().id);
	}

	@Test
	public void switchToQqHandsTheTokenToTheListener() throws Exception {
		// Slot 0 records success and slot 1 failure, so the test can see that exactly one fired.
		final boolean[] switched = new boolean[2];
		DGC.switchSnsAccount(LoginDialog.LOGIN_TYPE_QQ, new DGC.OnSwitchSnsAccountListener() {
			public void onSwitchSnsAccountSuccess() {
				switched[0] = true;
			}

			public void onSwitchSnsAccountFailed() {
				switched[1] = true;
			}
		});
		GameTestSupport.idle();
		final LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
		GameTestSupport.waitFor(() -> dialog.findViewById(142) != null);
		WebView page = (WebView) dialog.findViewById(142);
		// The user signs in on the QQ page, whose link goes back with the token
		String back = link(shadowOf(page).getLastLoadedUrl());
		assertTrue(back, back.startsWith("auth://tauth.qq.com/tencentsns/callback#access_token="));
		// Returning true shows the client took the callback link. The token is cut between the
		// first '=' and the first '&': from a link ending in #access_token=abc&expires=9 it takes
		// abc, which the saved token info must contain.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back));
		assertTrue(switched[0]);
		assertFalse(switched[1]);
		String token = back.substring(back.indexOf('=') + 1, back.indexOf('&'));
		assertTrue(DGCInternal.getInstance().getPrefString("tencent_token_info").contains("access_token=" + token));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void qqPageFromTheLoginDialogLogsInWithTheQqAccount() throws Exception {
		LoginDialog dialog = openLoginView();
		dialog.findViewById(181).performClick();
		GameTestSupport.waitFor(() -> dialog.findViewById(142) != null);
		WebView page = (WebView) dialog.findViewById(142);
		String back = link(shadowOf(page).getLastLoadedUrl());
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back));
		// the game server's QQ callback, loaded in the page, sends the app its answer
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link(shadowOf(page).getLastLoadedUrl())));
		GameTestSupport.waitFor(() -> !logins.isEmpty());
		// The nickname is qq_ plus everything after openid= in the callback link, so openid must
		// be that link's last parameter.
		assertEquals("qq_" + back.substring(back.indexOf("openid=") + 7), ((Player) logins.get(0)[0]).nickname);
	}

	@Test
	public void sinaPageFromTheLoginDialogLogsInWithTheSinaAccount() throws Exception {
		LoginDialog dialog = openLoginView();
		dialog.findViewById(161).performClick();
		GameTestSupport.waitFor(() -> dialog.findViewById(142) != null
				&& shadowOf((WebView) dialog.findViewById(142)).getLastLoadedUrl() != null);
		// View 161 opens the Sina page; the nickname is sina_ plus everything after uid= in the
		// address Sina sends back.
		String back = signInOnSina((WebView) dialog.findViewById(142));
		GameTestSupport.waitFor(() -> !logins.isEmpty());
		assertEquals("sina_" + back.substring(back.indexOf("uid=") + 4), ((Player) logins.get(0)[0]).nickname);
	}

	@Test
	public void closeButtonCancels() throws Exception {
		final boolean[] cancelled = new boolean[1];
		DGC.switchSnsAccount(LoginDialog.LOGIN_TYPE_RENREN, new DGC.OnSwitchSnsAccountListener() {
			public void onSwitchSnsAccountSuccess() {
			}

			public void onSwitchSnsAccountFailed() {
				cancelled[0] = true;
			}
		});
		GameTestSupport.idle();
		LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
		assertNotNull(find(dialog.getWindow().getDecorView(), "请输入用户名"));
		// The close listener is called directly with a null view; cancelling reports failure to
		// the switch listener and closes the dialog.
		dialog.closeClickListener.onClick(null);
		GameTestSupport.idle();
		assertTrue(cancelled[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void bindSinaPageKeepsTheToken() throws Exception {
		DGC.showBindSNSPage(LoginDialog.LOGIN_TYPE_SINA);
		GameTestSupport.idle();
		final LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
		GameTestSupport.waitFor(() -> dialog.findViewById(142) != null
				&& shadowOf((WebView) dialog.findViewById(142)).getLastLoadedUrl() != null);
		String back = signInOnSina((WebView) dialog.findViewById(142));
		// The token is cut as in the QQ test, and the bind page must keep it in the Sina token
		// info and close.
		String token = back.substring(back.indexOf('=') + 1, back.indexOf('&'));
		assertTrue(DGCInternal.getInstance().getPrefString("sina_token_info").contains("access_token=" + token));
		assertFalse(dialog.isShowing());
	}

	/**
	 * The Sina page as the WebView goes through it: the grant address leads to Sina's authorize
	 * page, whose link sends the browser back to the redirect address with the token.
	 */
	private static String signInOnSina(WebView page) throws Exception {
		HttpURLConnection grant = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so the grant's Location header, the authorize page, can be
		// read.
		grant.setInstanceFollowRedirects(false);
		String authorize = grant.getHeaderField("Location");
		assertTrue(authorize, authorize.contains("redirect_uri="));
		String back = link(authorize);
		LoginWebViewClient client = (LoginWebViewClient) shadowOf(page).getWebViewClient();
		// The client sees the authorize page start and then the redirect with the token, in the
		// order a WebView would report them.
		client.onPageStarted(page, authorize, null);
		client.onPageStarted(page, back, null);
		GameTestSupport.idle();
		return back;
	}

	/** The link of a sign-in page. */
	private static String link(String url) throws Exception {
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
			// The \A delimiter makes the whole page one token; the value of the first href
			// attribute is returned.
			String page = in.useDelimiter("\\A").next();
			int start = page.indexOf("href=\"") + 6;
			return page.substring(start, page.indexOf('"', start));
		}
	}

	private LoginDialog openLoginView() {
		DGC.showLoginView(game, "me", listener);
		GameTestSupport.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails unless the latest dialog shown is a LoginDialog.
		assertTrue(dialog instanceof LoginDialog);
		return (LoginDialog) dialog;
	}

	private static void click(Dialog dialog, String text) {
		View view = find(dialog.getWindow().getDecorView(), text);
		assertNotNull("no " + text, view);
		view.performClick();
		// Runs the looper so the click's results are in place when the helper returns; type does
		// not.
		GameTestSupport.idle();
	}

	private static void type(Dialog dialog, String hint, String text) {
		EditText input = (EditText) find(dialog.getWindow().getDecorView(), hint);
		assertNotNull("no input " + hint, input);
		input.setText(text);
	}

	/** A view whose text or hint is text. */
	static View find(View view, String text) {
		if (view instanceof EditText && text.equals(String.valueOf(((EditText) view).getHint()))) {
			return view;
		}
		if (view instanceof TextView && !(view instanceof EditText) && text.equals(String.valueOf(((TextView) view).getText()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
