/*
 * Sets up the Sina Weibo binding screen on a host activity. It keeps the activity and the
 * "insdk_version" extra, prepares the screen, then installs a WeiboBindActivityControl that is
 * given this handler.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

/**
 * Screen of the Sina Weibo binding (WeiBoBindView).
 */
public final class WeiboBindPage implements ActivityHandler {

    @Override
    public final void run(ActivityControlInterface target, int functionCode, Intent launchIntent) {
        activity = (Activity) target;
        // Null when the launch intent lacks the extra.
        insdkVersion = launchIntent.getStringExtra("insdk_version");
        DisplayUtils.prepareScreen(activity, launchIntent);
        // install the activity control on the host activity by reflection
        DisplayUtils.installActivityControl(activity, new WeiboBindActivityControl(this, target));
    }

    Activity activity;
    String insdkVersion;
    /**
     * Never set here; it stays null until something else assigns it.
     */
    com.qihoo.gamecenter.sdk.plugin.weibobind.WeiBoBindView bindView;
}
