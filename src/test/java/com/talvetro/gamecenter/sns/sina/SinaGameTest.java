/*
 * Plays one whole engine session through the static IDSInterface calls in the order a game needs
 * them: login first, then profile, friends, invite candidates, invites and a post, with logout
 * last. Each step is checked on the strings engineCalls records for the native callbacks and on
 * what GameServer, QihooAccountRoutes and WeiboRoutes received.
 */
package com.talvetro.gamecenter.sns.sina;

import static com.talvetro.birzzlefever.GameTestSupport.engineCalls;
import static com.talvetro.birzzlefever.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.birzzlefever.IDSInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;
import standin.QihooAccountRoutes;
import standin.WeiboRoutes;

/**
 * The game's Sina Weibo jobs as the engine drives them through IDSInterface: login (Weibo SSO, the
 * Weibo session, the game-center binding), profile, friends, invite candidates, invites, a post,
 * the last user id and logout, against the stand-in Weibo and game servers.
 */
@RunWith(RobolectricTestRunner.class)
public class SinaGameTest {

	@Test
	public void loginProfileFriendsInvitePostAndLogoutFromTheEngine() throws Exception {
		GameServer.useAsProxy();
		GameTestSupport.startGame();
		assertFalse(IDSInterface.IsConnected());

		IDSInterface.Login();
		// Login is done when the engine gets the success callback; by then the game-center binding
		// request reached GameServer.
		waitFor(() -> engineCalls().contains("nativeWeiboLoginSuccess(true)"));
		assertTrue(GameServer.requests().contains("GET bindSinaGame"));
		assertTrue("the app secret and token go over HTTPS", QihooAccountRoutes.tunnels().contains("game.weibo.com:443"));
		assertTrue(IDSInterface.IsConnected());
		assertEquals(1, IDSInterface.GetSDKLoginType());

		assertTrue(IDSInterface.RequestMyProfile());
		GameTestSupport.idle();
		assertTrue(engineCalls().toString(), engineCalls().contains(
				"nativeWeiboResponseMyProfile(1000000001, 微博玩家, http://tp1.sinaimg.cn/1000000001/50/1)"));
		// GetLastUserID joins the profile's user id and a 0 with a comma.
		assertEquals("1000000001,0", IDSInterface.GetLastUserID());

		String friends = "{\"Friends\":["
				+ "{\"id\":\"1000000002\",\"name\":\"小明\",\"picture\":\"http:\\/\\/tp1.sinaimg.cn\\/1000000002\\/50\\/1\"},"
				+ "{\"id\":\"1000000003\",\"name\":\"小红\",\"picture\":\"http:\\/\\/tp1.sinaimg.cn\\/1000000003\\/50\\/1\"},"
				+ "{\"id\":\"1000000004\",\"name\":\"阿强\",\"picture\":\"http:\\/\\/tp1.sinaimg.cn\\/1000000004\\/50\\/1\"}]}";
		assertTrue(IDSInterface.RequestFriendsList());
		// The same friend JSON reaches the engine twice: as a plain list and as a friends list
		// flagged false; the invite-candidate call sends it flagged true.
		waitFor(() -> engineCalls().contains("nativeWeiboResponseList(" + friends + ")"));
		assertTrue(engineCalls().contains("nativeWeiboResponseFriendsList(" + friends + ", false)"));

		assertTrue(IDSInterface.RequestInviteFriendsList(0));
		waitFor(() -> engineCalls().contains("nativeWeiboResponseFriendsList(" + friends + ", true)"));

		IDSInterface.InviteFriends("1000000002,1000000004");
		waitFor(() -> engineCalls().stream().anyMatch(c -> c.startsWith("nativeWeiboResponseInvite({")));
		// Two ids in the comma list give two invitations, in list order, each with the routes'
		// invite text.
		assertEquals(2, WeiboRoutes.invitations().size());
		assertEquals("1000000004", WeiboRoutes.invitations().get(1).getString("to"));
		assertEquals(WeiboRoutes.inviteText, WeiboRoutes.invitations().get(1).getString("content"));

		IDSInterface.PostMessage("http://x", "", "我在游戏里得了 100 分", "", "");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The posted text loses its spaces: the given message with spaces around 100 is stored
		// with none.
		assertEquals("我在游戏里得了100分", WeiboRoutes.statuses().get(0).getString("text"));
		TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals("您的得分已上传记录.", message.getText().toString());
		((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();

		// After logout and a looper run the engine sees the session as closed.
		IDSInterface.Logout();
		GameTestSupport.idle();
		assertFalse(IDSInterface.IsConnected());
	}
}
