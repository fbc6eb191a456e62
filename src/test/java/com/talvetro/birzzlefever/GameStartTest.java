/*
 * Starts the game as a launcher would and checks two outcomes. In a normal start the engine gets
 * initialised and the game-centre setup runs; in the other, the start is refused because a listed
 * package is installed. The first test waits on a log line because part of the start-up finishes
 * off the main thread. The second clears static state a previous start may have set, so the
 * refusal is judged on this start alone.
 */
package com.talvetro.birzzlefever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The game starts from the launcher activity; the anti-cheat check refuses to start it. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	@Test
	public void launcherStartsTheGameAndTheGameCenter() throws Exception {
		GameTestSupport.clearEngineCalls();
		BirzzleFever game = GameTestSupport.startGame();
		// onFinishInit is logged under "[Birzzle]" once start-up ends; waitFor keeps idling the
		// looper until then, for up to 30 seconds.
		GameTestSupport.waitFor(() -> logged("onFinishInit"));

		assertNotNull("game surface", GameTestSupport.surface(game));
		List<String> calls = GameTestSupport.engineCalls();
		// The orientation query must be the very first engine call.
		assertTrue(calls.toString(), calls.get(0).startsWith("nativeGetOrientation()"));
		int init = indexStartingWith(calls, "nativeInit(");
		// Only the tail of nativeInit's arguments is checked (320 by 470, en, 2, false); the
		// leading arguments are not.
		assertTrue(calls.toString(), init >= 0 && calls.get(init).endsWith(", 320, 470, en, 2, false)"));
		// CallPostInitialize -> PostInitialize -> DGC.initialize -> onFinishInit (no login type saved)
		assertTrue(calls.toString(), indexStartingWith(calls, "nativeSetGCMRegisterId()") > init);
		assertTrue(calls.toString(), calls.contains("nativeWeiboResponseList()"));
		assertNotNull(IDSInterface.mAPI);
	}

	@Test
	public void hackingToolShowsTheExitAlertAndNothingElseIsBuilt() throws Exception {
		PackageInfo tool = new PackageInfo();
		tool.packageName = "cn.maocai.gamekiller";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tool);
		// These statics survive earlier tests in the same process; clearing them lets the asserts
		// below show that this start set nothing.
		IDSInterface.mInterface = null;
		BirzzleFever.mInitialize = false;
		GameTestSupport.clearEngineCalls();

		BirzzleFever game = GameTestSupport.startGame();
		// Window focus is given by hand, the way a device would after the activity shows.
		game.onWindowFocusChanged(true);

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(BirzzleFever.mStrings.getString(LocalizableStrings.TextIdx.TEXT_FIND_HACKING_PROGRAM.ordinal(), "US"),
				shadowOf(alert).getMessage().toString());
		assertEquals(9990, BirzzleFever.mDialogErrorCode);
		assertNull("game surface", GameTestSupport.surface(game));
		assertNull(IDSInterface.mInterface);
		assertFalse(BirzzleFever.mInitialize);
		assertEquals(-1, indexStartingWith(GameTestSupport.engineCalls(), "nativeInit("));
	}

	/**
	 * Returns the first call with the prefix, or -1 if none, so callers can compare positions
	 * between calls.
	 */
	static int indexStartingWith(List<String> calls, String prefix) {
		for (int i = 0; i < calls.size(); i++) {
			if (calls.get(i).startsWith(prefix)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Only entries under the "[Birzzle]" tag count, and the message must match exactly.
	 */
	static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[Birzzle]")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}
}
