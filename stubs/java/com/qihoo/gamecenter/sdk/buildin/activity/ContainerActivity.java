// Stand-in for the 360 game SDK host activity com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity:
// hosts one plug-in screen, chosen by the launch intent's "function_code".
package com.qihoo.gamecenter.sdk.buildin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.qihoo.gamecenter.sdk.plugin.ActivityHandler;
import com.qihoo.gamecenter.sdk.plugin.DispatchLauncher;
import com.qihoo.gamecenter.sdk.protocols.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

/**
 * Looks up the plug-in screen handler for the launch intent's function code, lets it install its
 * control (through {@link #setActivityControl}) and forwards the activity lifecycle to that
 * control. The control's result goes to the callback registered under "callback_id", once.
 */
public class ContainerActivity extends Activity implements ActivityControlInterface, ActivityInitInterface {

    private static final String TAG = "ContainerActivity";

    private ActivityControlInterface control;
    private boolean resultSent;

    /**
     * Called by the plug-in's handlers by reflection (getDeclaredMethod): must stay declared here.
     */
    public void setActivityControl(ActivityControlInterface control) {
        this.control = control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int functionCode = intent.getIntExtra("function_code", -1);
        ActivityHandler handler = DispatchLauncher.handlerFor(functionCode);
        if (handler == null) {
            Log.w(TAG, "no screen for function code " + functionCode);
            execCallback("{\"errno\":-1,\"errmsg\":\"unknown function code " + functionCode + "\"}");
            finish();
            return;
        }
        handler.run(this, functionCode, intent);
        if (control != null) {
            control.onCreateControl(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (control != null) {
            control.onResumeControl();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (control != null) {
            control.onPauseControl();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (control != null) {
            control.onDestroyControl();
        }
        // a screen closed without an answer still ends the caller's wait; the plug-in's own
        // sub-pages (10 login input, 7 find password) share their opener's callback and leave it
        int functionCode = getIntent().getIntExtra("function_code", -1);
        if (!resultSent && isFinishing() && functionCode != 10 && functionCode != 7) {
            execCallback(null);
        }
    }

    @Override
    public void onBackPressed() {
        if (control != null) {
            control.onBackPressedControl();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (control != null) {
            control.onActivityResultControl(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (control != null) {
            return control.onKeyDownControl(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    // ActivityControlInterface: the plain activity behaviour that the plug-in's controls reach
    // through their super calls. The Activity's own lifecycle super calls have already run.

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
    }

    @Override
    public void onResumeControl() {
    }

    @Override
    public void onPauseControl() {
    }

    @Override
    public void onDestroyControl() {
    }

    @Override
    public void onBackPressedControl() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDownControl(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    // ActivityInitInterface

    @Override
    public void execCallback(String result) {
        if (resultSent) {
            return;
        }
        resultSent = true;
        int callbackId = getIntent().getIntExtra("callback_id", -1);
        IDispatcherCallback cb = ActivityCallbackManager.removeCallback(callbackId);
        Log.d(TAG, "execCallback(" + callbackId + "): " + result);
        if (cb != null) {
            cb.onFinished(result);
        }
    }
}
