/*
 * Final step of the container activity chain: once the second container screen reports back, it
 * ignores the result text. It then hands the original request code, intent and callback to a new
 * DispatchLauncher. HeadshotModifyCallback registers it only when the first screen asks to modify
 * the headshot.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

final class ContainerFinishCallback implements IDispatcherCallback {

    ContainerFinishCallback(ContainerLauncher containerLauncher, Context context, int requestCode, Intent intent, IDispatcherCallback callback) {
        owner = containerLauncher;
        this.context = context;
        this.requestCode = requestCode;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    public final void onFinished(String resultJson) {
        DispatchLauncher mLancher = new DispatchLauncher(context);
        mLancher.dispatch(context, requestCode, intent, callback);
    }

    final Intent intent;
    final ContainerLauncher owner;
    final Context context;
    final IDispatcherCallback callback;
    final int requestCode;
}
