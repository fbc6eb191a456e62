/*
 * Handler that calls WebViewer.onTimeout when it receives a message with what 0; other messages
 * are ignored.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.sdk.plugin.web.view.WebViewer;

import java.lang.ref.WeakReference;

public final class ViewerHandler extends Handler {

    /**
     * Weak, so a pending message doesn't keep the viewer alive; onTimeout may then receive null.
     */
    private WeakReference viewerRef;

    public ViewerHandler(WebViewer viewer) {
        this.viewerRef = new WeakReference(viewer);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            WebViewer.onTimeout((WebViewer) viewerRef.get());
            break;
        }
    }

}
