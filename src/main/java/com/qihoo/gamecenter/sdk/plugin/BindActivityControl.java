/*
 * Drives the activity lifecycle of the phone-binding screen for a BindPhoneController, whose
 * fields it both fills and reads. On creation it does one of two things. If the login cookie is
 * missing, it finishes at once with a not-logged-in error. Otherwise it builds the view tree: a
 * full-size layout holding a content row with the phone-number and SMS-code dialogs, each in its
 * own scroll view, plus one shared progress view. It then hands control to the controller with
 * event 1. Back presses check the controller's last event to decide whether the screen may close.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifyPhoneNumberDialog;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifyProgress;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifySMSCodeDialog;
import com.qihoo.gamecenter.sdk.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

final class BindActivityControl extends BaseActivityControl {
    /**
     * Set once the views are built and cleared on the next resume; nothing else in this class
     * reads it.
     */
    private boolean pendingResume;
    final BindPhoneController owner;

    public BindActivityControl(BindPhoneController bindPhoneController, ActivityControlInterface activityControlInterface) {
        super(activityControlInterface);
        this.owner = bindPhoneController;
    }

    /**
     * Hands the result string to the hosting activity's callback, passing null through as is, and
     * then finishes the activity. The owner's activity must also implement ActivityInitInterface,
     * or the cast fails.
     */
    private void finishWithResult(String str) {
        ActivityInitInterface activityInitInterface = (ActivityInitInterface) this.owner.activity;
        activityInitInterface.execCallback(str);
        this.owner.activity.finish();
    }

    @Override
    public final void onActivityResultControl(int requestCode, int resultCode, Intent intent) {

        super.onActivityResultControl(requestCode, resultCode, intent);
        PluginLog.debug("BindPhoneNumberLayer", "requestCode=" + requestCode + " resultCode=" + resultCode);
    }

    @Override
    public final void onBackPressedControl() {
        String result = null;
        // Back does nothing while the controller's last event was 3 or 5 (a dialog's showProgress)
        // or 6 (success already reported). Any other state reports a null result and closes the
        // screen.
        switch (this.owner.lastState) {
            case 3:
            case 5:
            case 6:
                break;
            default:
                finishWithResult(result);
                super.onBackPressedControl();
                break;
        }
    }

    @Override
    public final void onCreateControl(Bundle bundle) {
        super.onCreateControl(bundle);
        // Without the login cookie no view is built and the activity ends with error 4001. In that
        // case the controller's dialog fields are not assigned here.
        if (TextUtils.isEmpty(CookieUtils.getCookie2())) {
            finishWithResult(DisplayUtils.buildErrorJson(4001, "user is not login"));
        } else {
            // The views are stored on the owner because the controller's handleEvent later shows
            // and hides these same objects.
            this.owner.mainLayout = new ResizeRelativeLayout(this.owner.activity);
            this.owner.mainLayout.setId(LayoutId2.MAIN_LAYOUT_ID.ordinal());
            this.owner.mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(13);
            this.owner.contentLayout = new LinearLayout(this.owner.activity);
            this.owner.contentLayout.setLayoutParams(layoutParams);
            this.owner.mainLayout.addView(this.owner.contentLayout);
            this.owner.activity.setContentView(this.owner.mainLayout);
            this.owner.progressView = new VerifyProgress(this.owner.activity, this.owner.insdkVersion);
            this.owner.progressView.hide();
            this.owner.mainLayout.addView(this.owner.progressView);
            this.owner.phoneDialog = new VerifyPhoneNumberDialog(this.owner.activity, this.owner.insdkVersion, this.owner.intent,this.owner);
            ScrollView scrollView = new ScrollView(this.owner.activity);
            scrollView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-2, -2));
            scrollView.addView(this.owner.phoneDialog);
            this.owner.contentLayout.addView(scrollView);
            // Both dialogs get the same progress view, so either step drives one shared indicator.
            this.owner.phoneDialog.setVerifyProgress(this.owner.progressView);
            this.owner.smsDialog = new VerifySMSCodeDialog(this.owner.activity, this.owner.insdkVersion, this.owner.intent,this.owner);
            ScrollView scrollView2 = new ScrollView(this.owner.activity);
            scrollView2.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-2, -2));
            scrollView2.addView(this.owner.smsDialog);
            this.owner.contentLayout.addView(scrollView2);
            this.owner.smsDialog.setVerifyProgress(this.owner.progressView);
            this.owner.activity.getWindow().setSoftInputMode(18);
            // Event 1 is raised only after both dialogs exist, because the controller hides or
            // shows them while handling it.
            this.owner.handleEvent(1, -1, null);
            this.pendingResume = true;
        }
    }

    @Override
    public final void onDestroyControl() {
        super.onDestroyControl();
        PluginLog.debug("BindPhoneNumberLayer", "onDestroyControl");
    }

    @Override
    public final void onPauseControl() {
        PluginLog.debug("BindPhoneNumberLayer", "onPauseControl");
        super.onPauseControl();
    }

    @Override
    public final void onResumeControl() {
        super.onResumeControl();
        PluginLog.debug("BindPhoneNumberLayer", "onResumeControl");
        if (this.pendingResume) {
            this.pendingResume = false;
        }
    }
}
