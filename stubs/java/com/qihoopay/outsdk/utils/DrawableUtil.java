// Stand-in for the 360 pay SDK ("outsdk") helper com.qihoopay.outsdk.utils.DrawableUtil.
package com.qihoopay.outsdk.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class DrawableUtil {

    /**
     * Locks the screen orientation; the flag is the "screen_orientation" extra, true meaning
     * landscape.
     */
    public static void setOrientation(boolean landscape, Activity activity) {
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
