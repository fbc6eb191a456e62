// Stand-in for the 360 pay SDK ("outsdk") pay-state recorder com.qihoopay.outsdk.state.StateParamHelper.
package com.qihoopay.outsdk.state;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Records which step of the pay flow the user reached. The stand-in keeps the last state in memory
 * and logs each change.
 */
public class StateParamHelper {

    private static final String TAG = "StateParamHelper";

    private static StateParamHelper instance;

    private Intent intent;

    private String state = "";

    private StateParamHelper(Intent intent) {
        this.intent = intent;
    }

    public static synchronized StateParamHelper getInstance(Intent intent, Activity activity) {
        if (instance == null) {
            instance = new StateParamHelper(intent);
        } else {
            instance.intent = intent;
        }
        return instance;
    }

    public void stateEnterPayChongzhi() {
        state = "enter_pay";
        Log.d(TAG, "state " + state);
    }

    public void statePayInvalidOrder() {
        state = "invalid_order";
        Log.d(TAG, "state " + state);
    }

    public void saveStateInfo(Activity activity) {
        Log.d(TAG, "save state " + state + (intent == null ? "" : " for " + intent.getStringExtra("app_key")));
    }
}
