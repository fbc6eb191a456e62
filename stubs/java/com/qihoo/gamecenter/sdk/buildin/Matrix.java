// Stand-in for the 360 game SDK host entry com.qihoo.gamecenter.sdk.buildin.Matrix: routes intents
// carrying a "function_code" to the plug-in (com.qihoo.gamecenter.sdk.plugin), which is compiled
// into the app. Services go through DispatchLauncher, screens through ContainerActivity.
package com.qihoo.gamecenter.sdk.buildin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qihoo.gamecenter.sdk.plugin.DispatchLauncher;
import com.qihoo.gamecenter.sdk.protocols.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

public class Matrix {

    private static final String TAG = "Matrix";

    /** Version of the SDK the plug-in is run by (sent to the plug-in as "insdk_version"). */
    private static final String VERSION = "0.9.7";

    /** Manifest meta-data of the game's application holding its app key and channel. */
    private static final String META_APPKEY = "QIHOO_APPKEY";
    private static final String META_CHANNEL = "QIHOO_CHANNEL";

    private static boolean landscape;
    private static String channel;

    public static void init(Activity activity, boolean isLandscape, final IDispatcherCallback cb) {
        landscape = isLandscape;
        channel = readMetaData(activity, META_CHANNEL);
        runOnMain(new Runnable() {
            public void run() {
                cb.onFinished("{\"errno\":0,\"errmsg\":\"ok\"}");
            }
        });
    }

    /**
     * Runs the plug-in function named by the intent's "function_code"; the answer arrives once
     * through cb.
     */
    public static void execute(final Context context, final Intent intent, final IDispatcherCallback cb) {
        if (intent.getStringExtra("insdk_version") == null) {
            intent.putExtra("insdk_version", getVersion(context));
        }
        if (intent.getStringExtra("app_key") == null) {
            String appKey = getAppKey(context);
            if (appKey != null) {
                intent.putExtra("app_key", appKey);
            }
        }
        if (!intent.hasExtra("screen_orientation")) {
            intent.putExtra("screen_orientation", landscape);
        }
        final int functionCode = intent.getIntExtra("function_code", -1);
        Log.d(TAG, "execute " + functionCode);
        // the plug-in's tasks and handlers need a looper thread
        runOnMain(new Runnable() {
            public void run() {
                new DispatchLauncher(context).dispatch(context, functionCode, intent, cb);
            }
        });
    }

    /**
     * Starts the container activity for a plug-in screen; its result reaches cb once.
     */
    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback cb) {
        int callbackId = ActivityCallbackManager.addCallback(cb);
        intent.putExtra("callback_id", callbackId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static String getAppKey(Context context) {
        return readMetaData(context, META_APPKEY);
    }

    public static String getVersion(Context context) {
        return VERSION;
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getChannel() {
        return channel;
    }

    private static String readMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null || meta.get(name) == null) {
                return null;
            }
            return String.valueOf(meta.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
