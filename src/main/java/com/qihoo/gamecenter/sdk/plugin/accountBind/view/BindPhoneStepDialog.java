/*
 * Base panel for each step of binding a phone. It frames itself as a 320dp dialog with the
 * bind-phone title and keeps the padding the frame returns. Subclasses share one optional progress
 * overlay and call reportFailure on a request's reply, which sends any non-zero errno to the
 * BindPhoneListener as event 7.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.plugin.BindPhoneListener;
import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A step of binding a phone (VerifyPhoneNumberDialog, VerifySMSCodeDialog): the 320dp dialog panel
 * with the bind-phone title, the shared progress overlay, and the failure report of a request.
 */
abstract class BindPhoneStepDialog extends LinearLayout {

    protected final Activity activity;

    protected final String insdkVersion;

    protected final Intent intent;

    protected final BindPhoneListener listener;

    /** The panel's padding. */
    protected final int padding;

    /**
     * Optional and shared by the steps; every use is null-checked.
     */
    protected VerifyProgress verifyProgress;

    BindPhoneStepDialog(Activity activity, String insdkVersion, Intent intent, BindPhoneListener listener) {
        super(activity);
        this.activity = activity;
        this.insdkVersion = insdkVersion;
        this.intent = intent;
        this.listener = listener;
        // The frame helper returns the padding, which subclasses use for their own margins.
        this.padding = DisplayUtils.setDialogFrame(activity, this, insdkVersion);
        // Fixed 320dp width converted to pixels; the height follows the content.
        setLayoutParams(new LayoutParams(DisplayUtils.dpToPx(activity, 320.0F), LayoutParams.WRAP_CONTENT));
        DisplayUtils.addDialogTitle(activity, this, StringResolver.getString(ResourceIds.bind_phone_title));
    }

    public void setVerifyProgress(VerifyProgress verifyProgress) {
        this.verifyProgress = verifyProgress;
    }

    /**
     * Without an overlay this does nothing, and no progress is shown.
     */
    public void showProgress() {
        if (this.verifyProgress != null) {
            this.verifyProgress.show(StringResolver.getString(ResourceIds.loading_tip));
        }
    }

    public void hide() {
        if (this.verifyProgress != null) {
            this.verifyProgress.hide();
        }
        // GONE rather than INVISIBLE, so the hidden step takes no space next to the other step.
        setVisibility(GONE);
    }

    /**
     * Reads the reply's errno and errmsg ("400" and "http request exception" when there is no
     * readable reply); unless errno is "0" tells the listener 7 with {"errno","errmsg"}. Returns
     * whether it told a failure.
     */
    protected boolean reportFailure(String result) {
        // The defaults stay in place for a null, empty or unreadable reply, which is then reported
        // as a failure.
        String errno = "400";
        String errmsg = "http request exception";
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // errno is read first: if it is missing or not a number, getInt throws, and both
                // values keep their defaults. Once errno is read, optString cannot throw, and a
                // missing errmsg gives "".
                errno = String.valueOf(json.getInt("errno"));
                errmsg = json.optString("errmsg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Traced: {"errno":0} gives "0", so nothing is sent and the result is false.
        // {"errno":1001,"errmsg":"x"} sends event 7 with "1001" and "x" and returns true.
        if ("0".equals(errno)) {
            return false;
        }
        Map params = new HashMap();
        params.put("errno", errno);
        params.put("errmsg", errmsg);
        // 7 is the failure event; -1 is passed as the second argument on every call.
        this.listener.handleEvent(7, -1, params);
        return true;
    }
}
