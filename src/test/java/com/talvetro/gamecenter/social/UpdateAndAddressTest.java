/*
 * Checks two start-up jobs. First, the server path is replaced from the address service and an
 * expiry time is stored. Second, a published newer release brings up an update dialog, and
 * clicking its positive button downloads the release and starts an install Intent.
 * DebugConfig.serverPath is set to an unused address before start, so a change to GameServer's
 * base can only come from the refresh. The downloaded file is compared byte for byte with what was
 * published.
 */
package com.talvetro.gamecenter.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.gamecenter.config.DebugConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import standin.AccountRoutes;
import standin.GameServer;

/**
 * At start-up the server addresses are refreshed from the address service (address mode 1), and
 * the daily version check offers a newer release: download, then the package installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndAddressTest {

	@Test
	public void addressRefreshAndUpdateDialogDownloadInstall() throws Exception {
		String base = GameServer.start();
		byte[] apk = "PK new release".getBytes("UTF-8");
		// Release 1.1 is published with these bytes, which are compared with the downloaded file
		// at the end.
		AccountRoutes.publishRelease("1.1", apk, false);
		DebugConfig.serverPath = "http://old.feed.example/";
		GameTestSupport.startGame();
		final DGCInternal dgc = DGCInternal.getInstance();

		// After the refresh, address_exp must lie in the future.
		GameTestSupport.waitFor(() -> base.equals(DebugConfig.serverPath));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getLong("address_exp", 0L) > System.currentTimeMillis());

		GameTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(dgc.getString("UPDATE_AVAILABLE"), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// key_check_update holds a positive value once the version check has run.
		assertTrue(dgc.getPrefLong("key_check_update") > 0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameTestSupport.waitFor(() -> peekInstaller() != null);
		Intent install = peekInstaller();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The Intent's data path names the downloaded file, and that file must hold exactly the
		// published bytes.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	/**
	 * Throws away started activities until an ACTION_VIEW one is next, then returns it without
	 * removing it, so repeated calls from waitFor keep seeing the same Intent. Returns null while
	 * none is queued.
	 */
	private static Intent peekInstaller() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction())) {
			shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		}
		return intent;
	}
}
