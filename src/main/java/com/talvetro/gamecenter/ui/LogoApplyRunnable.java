/*
 * A UI-thread step queued by LogoLoaderThread once device info is ready. It sets both splash logos
 * from dgc's drawables, then posts the splash activity's finishRunnable on its animator view to
 * run 1500 ms later.
 */
package com.talvetro.gamecenter.ui;

import android.widget.ImageView;

import com.talvetro.gamecenter.social.DGCInternal;

final class LogoApplyRunnable implements Runnable {
    final LogoLoaderThread loader;
    private final ImageView firstLogo;
    private final DGCInternal dgc;
    private final ImageView secondLogo;

    LogoApplyRunnable(LogoLoaderThread loader, ImageView firstLogo, DGCInternal dgc, ImageView secondLogo) {
        this.loader = loader;
        this.firstLogo = firstLogo;
        this.dgc = dgc;
        this.secondLogo = secondLogo;
    }

    @Override
    public void run()
    {
        firstLogo.setImageDrawable(dgc.getDrawable("ct_logo.png"));
        secondLogo.setImageDrawable(dgc.getDrawable("ledou_logo.png"));        
        loader.activity.animator.postDelayed(loader.activity.finishRunnable, 1500);
    }
}
