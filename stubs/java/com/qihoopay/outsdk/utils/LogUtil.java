// Stand-in for the 360 pay SDK ("outsdk") logger com.qihoopay.outsdk.utils.LogUtil.
package com.qihoopay.outsdk.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
