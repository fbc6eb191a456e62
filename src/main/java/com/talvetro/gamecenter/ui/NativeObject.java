package com.talvetro.gamecenter.ui;

import com.talvetro.lib.util.LibLog;

public class NativeObject {

    protected WebNav navigator;

    public NativeObject(WebNav wn) {
        navigator = wn;
    }

    public void action(String actionUri) {
        LibLog.d("NativeObjectSimple","actionUri:"+actionUri);
        // Dispatch runs on the UI thread because the action may touch views; a null navigator
        // fails here, not in the constructor.
        navigator.runOnUiThread(new DispatchRunnable(this, actionUri));
    }
}
