/*
 * Drives DGC's game-property and licence calls and checks two things: what the recorder from
 * ScoresTest receives, and the dev_properties file the SDK keeps in private storage. The file is
 * seeded with another player's unsent property. The server is then switched between unreachable
 * and running, which shows which entries are kept, which are posted, and how a kept value
 * overrides a fetched one. ScoresTest.loggedIn must run first, because it starts the server and
 * the game. Recorder.last waits for each callback in arrival order.
 */
package com.talvetro.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.gamecenter.config.DebugConfig;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.util.SerializeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import standin.GameServer;

/**
 * Game properties (set: the private dev_properties file and one post per player, failed ones kept;
 * get: the server's values with the player's unsent ones over them, null when it cannot) and the
 * licence check, which the stand-in always refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePropertiesTest {

	/** The dev_properties file, or null while it is being written. */
	@SuppressWarnings("unchecked")
	private static HashMap<String, HashMap<String, String>> stored() {
		// The unchecked cast matches the shape the test writes itself: a map from player id to
		// that player's property map.
		try {
			return (HashMap<String, HashMap<String, String>>) SerializeUtil.readObject(
					RuntimeEnvironment.getApplication().openFileInput("dev_properties"));
		} catch (IOException e) {
			return null;
		}
	}

	private static HashMap<String, String> map(String key, String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		return map;
	}

	private static void serverDown(boolean down) throws Exception {
		if (down) {
			// Host, path and token all point at one local address that nothing answers, so every
			// request fails with a connection error. Passing false starts the server again, and
			// later calls in the test reach it.
			DebugConfig.serverHost = DebugConfig.serverPath = DebugConfig.serverToken = "http://127.0.0.1:1/";
		} else {
			GameServer.start();
		}
	}

	@Test
	public void gamePropertiesAndLicence() throws Exception {
		ScoresTest.Recorder recorder = ScoresTest.loggedIn();
		String me = DGC.getCurrentPlayer().id;
		Context context = RuntimeEnvironment.getApplication();
		// an earlier player of this device left a property the server did not take
		HashMap<String, HashMap<String, String>> left = new HashMap<String, HashMap<String, String>>();
		// 99999 is simply an id other than the logged-in player's, so its entry must survive every
		// post made as the current player.
		left.put("99999", map("coins", "7"));
		SerializeUtil.writeObject(context.openFileOutput("dev_properties", 0), left);

		// one post per player: the other player's is refused and kept, ours is sent and dropped
		DGC.setGameProperty(map("level", "3"));
		// One post goes out per player in the file, and the two results can arrive in either
		// order. They are sorted before comparing: set false is the other id's, set true is ours.
		String first = recorder.last();
		String second = recorder.last();
		assertEquals(Arrays.asList("set false", "set true"), Arrays.asList(first, second).stream().sorted().toList());
		GameTestSupport.waitFor(() -> left.equals(stored())); // the task rewrites the file after telling the game
		DGC.getGameProperty();
		// The fetched map equals what was just set, so the server now holds level 3.
		assertEquals("fetched " + map("level", "3"), recorder.last());

		// a property not sent (server down) is kept and wins over the server's value
		serverDown(true);
		DGC.setGameProperty(map("level", "5"));
		// Both posts fail now, ours included, so two set false lines arrive.
		assertEquals("set false", recorder.last());
		assertEquals("set false", recorder.last());
		// The wait ends once our id appears in the file, which shows the unsent value was kept for
		// a later post.
		GameTestSupport.waitFor(() -> stored() != null && stored().containsKey(me));
		DGC.getGameProperty();
		// With the server unreachable the fetch reports null rather than the kept value alone.
		assertEquals("fetched null", recorder.last());
		DGC.checkLicense();
		assertEquals("licence failed " + ScoresTest.text("NETWORK_ERROR"), recorder.last());
		serverDown(false);
		DGC.getGameProperty();
		// The server still holds level 3, yet the result is level 5, because the kept local value
		// is laid over the fetched map.
		assertEquals("fetched " + map("level", "5"), recorder.last());
		// the next post sends it (the login below would send it while the fetch it replays runs)
		DGC.setGameProperty(map("level", "5"));
		assertEquals(Arrays.asList("set false", "set true"), Arrays.asList(recorder.last(), recorder.last()).stream().sorted().toList());
		GameTestSupport.waitFor(() -> left.equals(stored()));

		// the licence server refuses
		DGC.checkLicense();
		assertEquals("licence false", recorder.last());
		// logged out: a score is refused; the property fetch waits for the next login
		DGC.logout();
		assertTrue(ScoresTest.toastAfter(() -> DGC.reportScore(10, ScoresTest.BOARD))
				.startsWith(ScoresTest.text("UPDATE_SCORE_FAIL_PRE") + ", "));
		DGC.getGameProperty();
		ScoresTest.settle();
		// No callback arrives within the settle window, so the fetch was deferred rather than
		// failed.
		assertTrue(recorder.calls.isEmpty());
		DGCInternal.getInstance().login();
		assertEquals("fetched " + map("level", "5"), recorder.last());
		// offline: null at once
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DGC.getGameProperty();
		assertEquals("fetched null", recorder.last());
	}
}
