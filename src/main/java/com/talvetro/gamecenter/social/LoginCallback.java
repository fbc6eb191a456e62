/*
 * Handles the outcome of an account login. On failure the delegate hears that the SNS login
 * failed. On success the code stores the player locally, logs into SNS again, notifies the
 * delegate, syncs achievements and leaderboards if needed, and loads user and game state. It also
 * releases queued API calls, refreshes config at most weekly and starts background work. Both
 * paths end with onLoginStepFinished, so this init step counts as finished either way.
 */
package com.talvetro.gamecenter.social;

import android.app.Activity;

import com.talvetro.gamecenter.resource.Account;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gamecenter.sns.SnsManager;
import com.talvetro.gc.data.ConfigFetcher;
import com.talvetro.gc.data.EventReporter;
import com.talvetro.gc.data.LocalDatabase;
import com.talvetro.lib.internal.AppListener;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.util.LibLog;

import java.util.HashMap;

final class LoginCallback extends AppListener {
    final DGCInternal dgc;
    private final Activity activity;

    LoginCallback(DGCInternal dgcInternal, Activity activity) {
        super();
        this.dgc = dgcInternal;
        this.activity = activity;
    }

    @Override  // com.talvetro.lib.internal.AppListener
    public final void onResult(BaseInfo error, int code) {
        super.onResult(error, code);
        if(this.dgc.delegate != null) {
            this.dgc.delegate.onSnsLoginFailed();
        }
        // The login result is one of the init steps counted for onFinishInit.
        this.dgc.onLoginStepFinished();
    }

    @Override  // com.talvetro.lib.internal.AppListener
    public final void onAccountLoaded(Account account) {
        LocalDatabase.getInstance(this.dgc.getContext()).savePlayer(account.player.id, account.player.nickname);
        LibLog.debug("iii", "token:***");
        SnsManager snsManager = SnsManager.getInstance();
        Activity loginActivity = this.activity;
        snsManager.reLoginSns(loginActivity);
        this.dgc.setUserId(account.player.id);
        if(this.dgc.delegate != null) {
            this.dgc.delegate.onUserLoggedIn(account.player);
            this.dgc.delegate.onUserLoggedIn();
        }
        // The shared sync listener is set before either sync request starts, and each request's
        // callback receives the same synchronizer.
        DevSettingsSynchronizer synchronizer = this.dgc.devSettingsSynchronizer;
        synchronizer.setListener(this.dgc.syncListener);
        if(!synchronizer.isAchievementsSynced()) {
            HashMap achievementParams = new HashMap();
            achievementParams.put("game_id", DGCInternal.getInstance().getGameInfo().id);
            // Only data not yet synced is fetched. Each request sends the current game id and has
            // its own callback bound to the synchronizer.
            HttpClient2.request("GET", "achievements", achievementParams, 257, 19, new AchievementSyncCallback(synchronizer));
        }
        if(!synchronizer.isLeaderboardsSynced()) {
            HashMap leaderboardParams = new HashMap();
            leaderboardParams.put("game_id", DGCInternal.getInstance().getGameInfo().id);
            HttpClient2.request("GET", "leaderboards", leaderboardParams, 257, 10, new LeaderboardSyncCallback(synchronizer));
        }
        this.dgc.loadUserState();
        this.dgc.loadGameState();
        // The toast is skipped when the show_toast config is "false" in any letter case, or when
        // the account has no channel or its channel has showLogin off. It is posted to the main
        // thread because a Toast needs a UI thread.
        if(!this.dgc.getConfigValue("show_toast").equalsIgnoreCase("false") && account.channel != null && account.channel.showLogin) {
            this.dgc.postToMain(new WelcomeToastRunnable(this, account));
        }
        // Posting these names releases calls queued under them: ApiCallHandler runs each matching
        // queued call and then removes it.
        ApiCallQueue apiCallQueue = ApiCallQueue.getInstance();
        apiCallQueue.postMessage("getGameProperty");
        apiCallQueue.postMessage("postMessage");
        apiCallQueue.postMessage("updateUserInfo");
        // A value of -1 means no post time has been saved yet. 604800000 ms is 7 × 24 × 3600 ×
        // 1000, so a fetch saved on day 0 allows the next one from day 7 on; PostConfigCallback
        // saves that time.
        long lastPostTime = this.dgc.getPrefLong("key_post_config");
        long elapsed = System.currentTimeMillis() - lastPostTime;
        // fetch the config again at most once a week
        if(lastPostTime == -1L || elapsed >= 604800000L) {
            LibLog.debug("DGCInternal", "start get config");
            ConfigFetcher.fetch(account.game.key, new PostConfigCallback(this));
        }
        EventReporter.flush();
        this.dgc.setOffline(false);
        this.dgc.refreshSession();
        this.dgc.startBackgroundTasks();
        // The init step is marked done only after all the setup above has been started.
        this.dgc.onLoginStepFinished();
    }

    @Override  // com.talvetro.lib.internal.AppListener
    public final void onPlayerChanged(Player player) {
        // The super call runs first. Listeners then receive the player held by dgc, not the
        // argument passed in.
        super.onPlayerChanged(player);
        if(this.dgc.delegate != null) {
            this.dgc.delegate.onUserLoggedIn(this.dgc.getPlayer());
            this.dgc.delegate.onUserLoggedIn();
        }
        EventReporter.flush();
    }
}
