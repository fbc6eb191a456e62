/*
 * Exercises score posting, leaderboards, achievements, the player's own rank and score sampling
 * through DGC, against GameServer and its route helpers. Recorder turns each DGCDelegate callback
 * into one text line, so assertions compare plain strings in arrival order. GamePropertiesTest and
 * SocialTest reuse loggedIn, settle, text and toastAfter. The single test builds on its own steps:
 * the 120 posted first is the score every later leaderboard, rank and sampling check expects.
 */
package com.talvetro.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.birzzlefever.IDSInterface;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gamecenter.social.SkynetDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.AccountRoutes;
import standin.GameServer;
import standin.ScoreRoutes;

/**
 * Scores from the engine and DGC, achievements, leaderboards, the player's score and the score
 * sampling, against the stand-in server, for the player the game logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

	/**
	 * IDSInterface.ReportScore posts to this board, as the highscore row queried for it shows.
	 */
	static final String BOARD = "com.talvetro.birzzlefeverA";
	static final String ACHIEVEMENT = "com.talvetro.birzzlefever.first";

	/** What the SDK told the game, one line per call. */
	static final class Recorder extends DGCDelegate {
		/**
		 * The callbacks append here and last drains from the front, so lines are read in the order
		 * they arrived.
		 */
		final List<String> calls = new ArrayList<String>();

		@Override
		public void onGlobalLeaderboardFetched(String category, int rangeStart, int rangeEnd, ArrayList<LiteScore> scores) {
			// Both range ends and the category are printed, so a wrong range shows up in the
			// compared string.
			calls.add("global " + category + " " + rangeStart + " " + rangeEnd + " " + lite(scores));
		}

		@Override
		public void onGlobalLeaderboardFetched(String category, int timeScope, int scale, int page, ArrayList<Score> scores) {
			calls.add("global page " + category + " " + timeScope + " " + scale + " " + page + " " + full(scores));
		}

		@Override
		public void onGlobalLeaderboardFetchFail(String category, String message) {
			calls.add("global fail " + category + " " + message);
		}

		@Override
		public void onFriendsLeaderboardFetched(String category, int rangeStart, int rangeEnd, ArrayList<LiteScore> scores) {
			calls.add("friends " + category + " " + rangeStart + " " + rangeEnd + " " + lite(scores));
		}

		@Override
		public void onFriendsLeaderboardFetched(String category, int timeScope, int scale, int page, ArrayList<Score> scores) {
			calls.add("friends page " + category + " " + timeScope + " " + scale + " " + page + " " + full(scores));
		}

		@Override
		public void onGamePropertySetFinish(boolean success) {
			calls.add("set " + success);
		}

		@Override
		public void onGamePropertyFetched(HashMap<String, String> map) {
			calls.add("fetched " + map);
		}

		@Override
		public void onLicenseChecked(boolean legal) {
			calls.add("licence " + legal);
		}

		@Override
		public void onLicenseCheckFailed(String message) {
			calls.add("licence failed " + message);
		}

		@Override
		public void onSinaStatusUpdated() {
			calls.add("sina status updated");
		}

		@Override
		public void onSinaStatusUpdateFailed(String reason) {
			calls.add("sina status failed " + reason);
		}

		/**
		 * The int cast prints a score of 120.0 as 120, matching the expected strings.
		 */
		private static String lite(List<LiteScore> scores) {
			StringBuilder text = new StringBuilder();
			for (LiteScore score : scores) {
				text.append('[').append(score.rank).append(' ').append(score.nickname).append(' ').append((int) score.score).append(']');
			}
			return text.toString();
		}

		private static String full(List<Score> scores) {
			StringBuilder text = new StringBuilder();
			for (Score score : scores) {
				text.append('[').append(score.rank).append(' ').append(score.player.nickname).append(' ').append((int) score.score).append(']');
			}
			return text.toString();
		}

		/**
		 * Each call takes exactly one callback line: it waits until at least one exists, then
		 * removes the oldest.
		 */
		String last() throws Exception {
			GameTestSupport.waitFor(() -> !calls.isEmpty());
			return calls.remove(0);
		}
	}

	/** Starts the game against the stand-in server, waits for its login, and puts the recorder in as the delegate. */
	static Recorder loggedIn() throws Exception {
		GameServer.start();
		GameTestSupport.startGame();
		// The game's own login must finish and DGCInternal must be initialised before
		// DGC.initialize swaps in the recorder.
		GameTestSupport.waitFor(() -> DGC.isPlayerAuthenticated() && DGCInternal.getInstance().isInit());
		Recorder recorder = new Recorder();
		// The recorder replaces the delegate the game set, so only calls made after this point are
		// recorded.
		DGC.initialize(DGCInternal.getInstance().getMainActivity(), new DGCSettings("YOUR_DGC_APP_KEY", "YOUR_DGC_APP_SECRET"), recorder, false);
		return recorder;
	}

	/** Lets answers that show nothing arrive (half a second of background and main-looper time). */
	static void settle() throws Exception {
		// A fixed wait is used because what gets checked afterwards is an absence of output, which
		// no condition can signal.
		final long end = System.currentTimeMillis() + 500;
		GameTestSupport.waitFor(() -> System.currentTimeMillis() > end);
	}

	/** The SDK's text for key in its locale (the strings assets). */
	static String text(String key) {
		return DGCInternal.getInstance().getString(key);
	}

	static String toastAfter(Runnable call) throws Exception {
		// Resetting first stops a toast shown earlier from satisfying the wait; afterwards the
		// newest toast's text is returned.
		ShadowToast.reset();
		call.run();
		GameTestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void scoresAchievementsAndLeaderboards() throws Exception {
		Recorder recorder = loggedIn();
		String me = DGC.getCurrentPlayer().id;
		String nick = DGC.getCurrentPlayer().nickname;

		// the engine's score: posted, toast, local record
		assertEquals(text("UPDATE_SCORE_SUC"), toastAfter(() -> IDSInterface.ReportScore(120)));
		Cursor row = SkynetDatabaseHelper.getWritableDb(RuntimeEnvironment.getApplication())
				.rawQuery("SELECT isposted FROM highscore WHERE user_id = ? AND identifier = ?", new String[] {me, BOARD});
		assertTrue(row.moveToFirst());
		// isposted equal to 1 means the local highscore row was marked as accepted by the server.
		assertEquals("1", row.getString(0));
		row.close();
		// an unknown board fails with the server's message; asap posts show no toast
		assertEquals(text("UPDATE_SCORE_FAIL_PRE") + ", no such leaderboard: nope", toastAfter(() -> DGC.reportScore(5, "nope")));
		ShadowToast.reset();
		// The third argument true makes this an asap post, which must show no toast. settle gives
		// it time to show one if it would.
		DGC.reportScore(90.0f, BOARD, true);
		settle();
		assertEquals(0, ShadowToast.shownToastCount());

		// leaderboards ranked by the server: a better rival first; friends only after addFriend
		AccountRoutes.Player rival = AccountRoutes.newPlayer("Rival");
		// The rival's 300 ranks above our 120 on the server.
		ScoreRoutes.postScore(rival.id, BOARD, 300);
		DGC.fetchGlobalLeaderboard(BOARD, 1, 10);
		assertEquals("global " + BOARD + " 1 10 [1 Rival 300][2 " + nick + " 120]", recorder.last());
		// The arguments are time scope 0, scale 1 and page 2. A scale of 1 makes each page one
		// entry long, so page 2 holds only rank 2: our 120.
		DGC.fetchGlobalLeaderboard(BOARD, 0, 1, 2);
		assertEquals("global page " + BOARD + " 0 1 2 [2 " + nick + " 120]", recorder.last());
		// Before addFriend the friends board holds only the current player.
		DGC.fetchFriendsLeaderboard(BOARD, 1, 10);
		assertEquals("friends " + BOARD + " 1 10 [1 " + nick + " 120]", recorder.last());
		final List<String> added = new ArrayList<String>();
		Player rivalPlayer = new Player();
		rivalPlayer.id = rival.id;
		DGC.addFriend(rivalPlayer, new DGC.addFriendCallback() {
			public void onFriendAdded() {
				added.add("added");
			}

			public void onFailed(String message) {
				added.add(message);
			}
		});
		GameTestSupport.waitFor(() -> !added.isEmpty());
		assertEquals("added", added.get(0));
		// Once the rival is a friend, the friends board ranks them first, as the global board
		// does.
		DGC.fetchFriendsLeaderboard(BOARD, 0, 10, 1);
		assertEquals("friends page " + BOARD + " 0 10 1 [1 Rival 300][2 " + nick + " 120]", recorder.last());
		DGC.fetchGlobalLeaderboard("nope", 1, 10);
		assertEquals("global fail nope no such leaderboard: nope", recorder.last());

		// the player's own score and rank, and the sampling of the scores held
		final List<Object> got = new ArrayList<Object>();
		// Two callbacks may answer in either order, so both append to one list. The list is
		// checked with contains once it holds two entries.
		DGC.getCurrentPlayerScore(BOARD, DGC.LEADERBOARD_TYPE_GLOBAL, new DGC.GetPlayerScoreCallback() {
			public void onScoreFetched(LiteScore score) {
				got.add(score.rank + " " + (int) score.score);
			}

			public void onScoreFetchFail(String message) {
				got.add(message);
			}
		});
		DGC.getScoreSampling(new DGC.OnScoreSamplingListener() {
			public void onSuccess(HashMap<String, Object> data) {
				got.add(data.get("meanValue") + " " + data.get("devValue"));
			}

			public void onFailed() {
				got.add("failed");
			}
		});
		GameTestSupport.waitFor(() -> got.size() == 2);
		// Rank 2 with 120: second behind the rival's 300. The asap 90 did not replace our best.
		assertTrue(got.toString(), got.contains("2 120"));
		// Mean and deviation of the two players' scores, 120 and 300: (120 + 300) / 2 = 210, and
		// each differs from 210 by 90.
		assertTrue(got.toString(), got.contains("210 90"));

		// achievements: progress is silent, 1.0 unlocks with a toast and a local record, a repeat is silent
		ShadowToast.reset();
		// 0.5 is progress only and must show no toast.
		DGC.updateAchievement(0.5f, ACHIEVEMENT);
		settle();
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(text("UNLOCK_ACHIVEMENT_SUC"), toastAfter(() -> DGC.updateAchievement(1.0f, ACHIEVEMENT)));
		Cursor achieved = SkynetDatabaseHelper.getWritableDb(RuntimeEnvironment.getApplication())
				.rawQuery("SELECT percentage FROM achievement WHERE user_id = ? AND identifier = ?", new String[] {me, ACHIEVEMENT});
		assertTrue(achieved.moveToFirst());
		achieved.close();
		ShadowToast.reset();
		// A second 1.0 for an unlocked achievement is silent.
		DGC.updateAchievement(1.0f, ACHIEVEMENT);
		settle();
		assertEquals(0, ShadowToast.shownToastCount());
		// Unlike a failed score, this toast is the server message with no prefix.
		assertEquals("no such achievement: nope", toastAfter(() -> DGC.updateAchievement(1.0f, "nope")));
	}
}
