/*
 * A background thread for the splash screen. It prepares device info off the UI thread, pointing
 * it at the web cache directory, then passes the two logo views to LogoApplyRunnable on the UI
 * thread.
 */
package com.talvetro.gamecenter.ui;

import android.widget.ImageView;

import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.gamecenter.social.DeviceInfo;

final class LogoLoaderThread extends Thread {
    final SkynetSplashActivity activity;
    private final DGCInternal dgc;
    private final ImageView firstLogo;
    private final ImageView secondLogo;

    LogoLoaderThread(SkynetSplashActivity activity, DGCInternal dgc, ImageView firstLogo, ImageView secondLogo) {
        this.activity = activity;
        this.dgc = dgc;
        this.firstLogo = firstLogo;
        this.secondLogo = secondLogo;
    }

    @Override
    public void run(){
        DeviceInfo info = dgc.getDeviceInfo();
        // The cache directory is set first; prepare and update then run in that order on this
        // worker thread, before any UI work.
        info.setCacheDir(WebCacheManager.getCacheDirPath());
        info.prepare();
        info.update();

        activity.runOnUiThread(new LogoApplyRunnable(this, firstLogo, dgc, secondLogo));
    }
}
