/*
 * Shows the splash animator's next view, then posts SplashStartRunnable on the same animator to
 * run 2000 ms later.
 */
package com.talvetro.gamecenter.ui;

final class SplashFlipRunnable implements Runnable {
    final SkynetSplashActivity activity;

    SplashFlipRunnable(SkynetSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.animator.showNext();
        activity.animator.postDelayed(new SplashStartRunnable(this), 2000l);
    }
}
