/*
 * Sets up the feedback screen on a host activity: it prepares the screen from the launch intent,
 * then installs an activity control whose creation step fills the activity with a FeedBackView
 * built from that same intent.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.plugin.feedback.view.FeedBackView;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

/**
 * Screen of the feedback / forum web page (FeedBackView reads the launch extras "insdk_version" and
 * "app_key"); its back button walks back through the page history, then closes the screen.
 */
public final class FeedBackLayer implements ActivityHandler {

    @Override
    public final void run(ActivityControlInterface target, int functionCode, final Intent launchIntent) {
        // The control target is the activity itself, cast so its screen can be prepared and its
        // content set.
        final Activity activity = (Activity) target;
        DisplayUtils.prepareScreen(activity, launchIntent);
        DisplayUtils.installActivityControl(activity, new BaseActivityControl(target) {
            @Override
            public void onCreateControl(Bundle savedInstanceState) {
                // The base control's creation runs first; the content view is set only after it.
                super.onCreateControl(savedInstanceState);
                activity.setContentView(new FeedBackView(activity, launchIntent));
            }
        });
    }
}
