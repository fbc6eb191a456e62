/*
 * Starts the game with no active network. It checks that the game center still completes init
 * without a token request, and that scores are passed on to the server. It then installs a
 * connected Wi-Fi network and sends the connectivity broadcast, after which a login reaches
 * account/info. The network must be cleared before startGame so the game's start sees it down.
 */
package com.talvetro.gamecenter.social;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvetro.birzzlefever.GameTestSupport;
import com.talvetro.birzzlefever.IDSInterface;
import com.talvetro.gamecenter.DGC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.GameServer;

/**
 * Started without network, the game center still finishes its init (the game stops dropping
 * scores); when the network comes back the background login runs.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest {

	@Test
	public void offlineStartFinishesInitAndLogsInWhenNetworkReturns() throws Exception {
		GameServer.start();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the game sees that it is offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		GameTestSupport.startGame();
		final DGCInternal dgc = DGCInternal.getInstance();
		GameTestSupport.waitFor(() -> dgc.isInit());
		assertFalse(DGC.isPlayerAuthenticated());
		assertFalse(GameServer.requests().contains("POST account/token"));
		// The request-log size is taken before the score, so only later requests are searched for
		// one naming score.
		final int served = GameServer.requests().size();
		IDSInterface.ReportScore(3);
		GameTestSupport.waitFor(() -> GameServer.requests().subList(served, GameServer.requests().size()).toString().contains("score"));

		// The connected network is in place before the broadcast goes out, so the handling that
		// follows reads the network as up.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		GameTestSupport.waitFor(() -> DGC.isPlayerAuthenticated());
		// account/info appearing in the log shows that the login ran once the network came back.
		assertTrue(GameServer.requests().contains("GET account/info"));
	}
}
