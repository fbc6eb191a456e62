/*
 * Runnable that loads a remote bitmap on whatever thread runs it and posts the result to a
 * handler.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

public final class BitmapLoadTask implements Runnable {
    final String url;
    final Handler handler;
    final Context context;
    final int what;
    
    public BitmapLoadTask(Context context, String url, Handler handler) {
        this.context = context;
        this.url = url;
        this.handler = handler;
        this.what = 0;
    }
    
    @Override
    public final void run() {
        // Null if the download or decode fails; the handler still gets a message with what 0 and
        // that null as obj.
        Bitmap bitmap = RemoteBitmapLoader.loadRemoteBitmap(context, url);
        handler.obtainMessage(what, bitmap).sendToTarget();
    }

}
