/*
 * Covers friend lists, profile and account updates, and SNS posting through DGC. AccountRoutes and
 * ScoreRoutes set server state directly before each call. Calls implements several callback
 * interfaces at once and records one line per callback; each call site casts it to the one
 * interface that call expects. friendsProfileAndSnsPosts runs in sequence on one logged-in player.
 * sinaFollowsAndLogin first removes the Sina binding, then logs in through a Weibo name, so its
 * later lists belong to that login.
 */
package com.talvetro.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gamecenter.ui.LoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.AccountRoutes;
import standin.ScoreRoutes;

/**
 * Friends, followers and bilateral friends, adding a friend, the profile and account updates, and
 * SNS status posts (with the bind dialog first when the SNS is not bound); the Sina login by name and
 * password and the Sina followers, followees and bilateral friends.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	/** Collects what the DGC callbacks were given, one line each. */
	static final class Calls implements DGC.getFriendsCallback, DGC.getFollowersCallback, DGC.getBilateralCallback,
			DGC.addFriendCallback, DGC.updateUserInfoCallback, DGC.UpdateAccountCallback {
		/**
		 * Appended by the callbacks and drained from the front by next.
		 */
		final List<String> got = new ArrayList<String>();

		/**
		 * Each name is preceded by a space, so "friends" plus two names reads "friends Ann Bob".
		 */
		private static String names(PlayerList players) {
			StringBuilder text = new StringBuilder();
			for (Player player : players.list) {
				text.append(' ').append(player.nickname);
			}
			return text.toString();
		}

		public void onFriendsGot(PlayerList players) {
			got.add("friends" + names(players));
		}

		public void onFollowersGot(PlayerList players) {
			got.add("followers" + names(players));
		}

		public void onBilateralGot(PlayerList players) {
			got.add("bilateral" + names(players));
		}

		public void onFriendAdded() {
			got.add("added");
		}

		public void onUserInfoUpdated() {
			got.add("updated");
		}

		public void onUpdateSuccess(Player player) {
			got.add("account " + player.nickname + " " + player.hasPassword);
		}

		public void onUpdateFailed(String message) {
			got.add("account failed " + message);
		}

		/**
		 * onFailed is shared by several of the implemented interfaces, so a failure from any of
		 * them shows as one failed line.
		 */
		public void onFailed(String message) {
			got.add("failed " + message);
		}

		String next() throws Exception {
			GameTestSupport.waitFor(() -> !got.isEmpty());
			return got.remove(0);
		}
	}

	@Test
	public void friendsProfileAndSnsPosts() throws Exception {
		ScoresTest.Recorder recorder = ScoresTest.loggedIn();
		DGCInternal dgc = DGCInternal.getInstance();
		String me = DGC.getCurrentPlayer().id;
		AccountRoutes.Player ann = AccountRoutes.newPlayer("Ann");
		AccountRoutes.Player bob = AccountRoutes.newPlayer("Bob");
		// Both new players follow us before any friend is added.
		ScoreRoutes.follow(ann.id, me);
		ScoreRoutes.follow(bob.id, me);
		Calls calls = new Calls();

		// adding Ann makes her a friend and, as she added us, a bilateral friend; Bob only follows
		Player annPlayer = new Player();
		annPlayer.id = ann.id;
		DGC.addFriend(annPlayer, calls);
		assertEquals("added", calls.next());
		// The cached current player's friend count rises as soon as the add succeeds.
		assertEquals(1, DGC.getCurrentPlayer().totalFriends);
		DGC.addFriend(annPlayer, calls);
		// A repeat add is refused, and the server's message names the id.
		assertEquals("failed already a friend: " + ann.id, calls.next());
		DGC.getFriends(DGC.getCurrentPlayer(), 1, (DGC.getFriendsCallback) calls);
		assertEquals("friends Ann", calls.next());
		DGC.getFollowers(DGC.getCurrentPlayer(), 1, (DGC.getFollowersCallback) calls);
		// Followers lists both, in the order they followed.
		assertEquals("followers Ann Bob", calls.next());
		DGC.getBilateral(DGC.getCurrentPlayer(), 1, (DGC.getBilateralCallback) calls);
		// Bilateral holds only someone we added who also follows us.
		assertEquals("bilateral Ann", calls.next());

		// profile: the cached player takes the new values
		Date birthday = new Date(631152000000L);
		// The fourth argument ends up in player.message, as the assertion on the cached player
		// shows.
		DGC.updateUserInfo("Neo", 1, birthday, "Beijing", calls);
		assertEquals("updated", calls.next());
		Player player = DGC.getCurrentPlayer();
		assertEquals("Neo 1 Beijing", player.nickname + " " + player.gender + " " + player.message);
		assertEquals(birthday, player.birthday);
		// The server record changed too, not just the cached player.
		assertEquals("Neo", AccountRoutes.playerById(me).nickname);
		// account: a login name and password; a wrong old password is refused
		DGC.updateAccount("neo", "secret", null, calls);
		assertEquals("account neo true", calls.next());
		DGC.updateAccount("neo2", "other", "wrong", calls);
		assertEquals("account failed wrong password", calls.next());

		// Sina not bound: the server refuses (2000), the status is retried and the game told
		ShadowToast.reset();
		// One post yields two results, a recorder line and a toast, which are waited for
		// separately.
		DGC.postSinaMessage("hello");
		assertEquals("sina status failed hello", recorder.last());
		GameTestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(ScoresTest.text("update_sns_failed"), ShadowToast.getTextOfLatestToast());
		// posting to an unbound SNS opens the bind dialog first
		DGC.postSnsMessage(DGC.TYPE_SNS_SINA, "hi", null);
		// idle runs the main looper so the bind dialog can be shown before it is inspected.
		GameTestSupport.idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		ShadowDialog.getLatestDialog().dismiss();

		// bound (the account carries Sina after the next login): both posts go through
		AccountRoutes.playerById(me).sns.put(DGC.TYPE_SNS_SINA, "sina-" + me);
		DGC.logout();
		dgc.login();
		// The wait needs both authentication and the Sina binding, since login can finish before
		// the binding is read.
		GameTestSupport.waitFor(() -> DGC.isPlayerAuthenticated() && dgc.isBinded(DGC.TYPE_SNS_SINA));
		DGC.postSinaMessage("hello");
		assertEquals("sina status updated", recorder.last());
		assertEquals(ScoresTest.text("update_sns_suc"), ScoresTest.toastAfter(() -> DGC.postSnsMessage(DGC.TYPE_SNS_SINA, "hi", null)));
	}

	@Test
	public void sinaFollowsAndLogin() throws Exception {
		ScoresTest.loggedIn();
		final List<String> got = new ArrayList<String>();
		DGC.FollowCallback lists = new DGC.FollowCallback() {
			public void onFollowersGot(SinaPlayerList players) {
				StringBuilder text = new StringBuilder("got");
				for (SinaPlayer player : players.list) {
					text.append(' ').append(player.nickname);
				}
				got.add(text.toString());
			}

			public void onFailed(String message) {
				got.add("failed " + message);
			}
		};
		DGC.OnSinaLoginListener login = new DGC.OnSinaLoginListener() {
			public void onLoginSucceeded(boolean userRegistered, Player player) {
				got.add("login " + player.nickname);
			}

			public void onLoginFailed() {
				got.add("login failed");
			}
		};
		// no Sina user bound to the player: the server refuses the lists
		AccountRoutes.playerById(DGC.getCurrentPlayer().id).sns.remove(DGC.TYPE_SNS_SINA);
		DGC.getSinaFollowers(0, lists);
		assertEquals("failed sns not bound: 1", next(got));
		// an unknown Weibo user cannot log in; a known one gets a player bound to it
		DGC.loginInSina("nobody", "pw", login);
		assertEquals("login failed", next(got));
		// A Weibo name the server knows logs in and reports that player's nickname.
		DGC.loginInSina("微博玩家", "pw", login);
		assertEquals("login 微博玩家", next(got));
		// 微博玩家 follows 小明, 小红 and 阿强; only 小明 follows back
		DGC.getSinaFollowers(0, lists);
		assertEquals("got 小明", next(got));
		DGC.getSinaFollowees(0, lists);
		assertEquals("got 小明 小红 阿强", next(got));
		DGC.getSinaBilateral(0, lists);
		assertEquals("got 小明", next(got));
	}

	/**
	 * Same wait-then-take-oldest pattern as Calls.next, for the anonymous callbacks' list.
	 */
	private static String next(final List<String> got) throws Exception {
		GameTestSupport.waitFor(() -> !got.isEmpty());
		return got.remove(0);
	}
}
