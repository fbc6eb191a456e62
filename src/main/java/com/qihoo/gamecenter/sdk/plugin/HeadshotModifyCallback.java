/*
 * Handles the result of the first container screen. When the JSON result has modify_headshot set
 * to true, it opens the container again with function code 39 and the same forwarded flags. That
 * second launch chains a ContainerFinishCallback for the final dispatch. Every other case,
 * including null, unparsable JSON or a false flag, goes straight to DispatchLauncher.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class HeadshotModifyCallback implements IDispatcherCallback {

    HeadshotModifyCallback(ContainerLauncher containerLauncher, Context context, int requestCode, Intent intent, IDispatcherCallback callback) {
        owner = containerLauncher;
        this.context = context;
        this.requestCode = requestCode;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    public final void onFinished(String resultJson) {
        try {
            if (resultJson != null) {
                JSONObject jo = new JSONObject(resultJson);
                // A missing key counts as false, so only an explicit true opens the second screen.
                if (jo.optBoolean("modify_headshot", false)) {
                    Intent i = new Intent();
                    i.putExtra("function_code", 39);
                    i.putExtra("insdk_version", intent.getStringExtra("insdk_version"));
                    i.putExtra("screen_orientation", intent.getBooleanExtra("screen_orientation", false));
                    i.putExtra("login_bg_transparent", intent.getBooleanExtra("login_bg_transparent", true));
                    i.putExtra("is_from_login", true);
                    i.setClassName(context.getPackageName(), ContainerLauncher.containerActivityName);
                    int callbackId = ActivityCallbackManager.addCallback(new ContainerFinishCallback(owner, context, requestCode, intent, callback));
                    i.putExtra("callback_id", callbackId);
                    context.startActivity(i);
                    // Returning here leaves the final dispatch to ContainerFinishCallback.
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for null input, a false flag or a JSONException.
        DispatchLauncher mLancher = new DispatchLauncher(context);
        mLancher.dispatch(context, this.requestCode, intent, callback);
    }

    final Intent intent;
    final ContainerLauncher owner;
    final Context context;
    final int requestCode;
    final IDispatcherCallback callback;
}
