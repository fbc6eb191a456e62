/*
 * First step of binding a phone, built on BindPhoneStepDialog. It stays hidden until show, then
 * checks that the typed number is 11 characters long and that the network is up. It tells the
 * listener event 3 and requests the bind SMS code on an AsyncTask. The reply comes back on the
 * main thread, where the progress overlay is hidden and reportFailure decides between failure
 * event 7 and event 4 with the number.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.BindPhoneListener;
import com.qihoo.gamecenter.sdk.plugin.AccountUtils;
import com.qihoo.gamecenter.sdk.plugin.HttpAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.PluginLog;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;

import java.util.HashMap;
import java.util.Map;

/**
 * First step of binding a phone: the user types the number and asks for an SMS code. The
 * listener is told 3 (request running), 4 with {"mobile"} (code sent, go to the code step) or
 * 7 with {"errno","errmsg"} (failed).
 */
public class VerifyPhoneNumberDialog extends BindPhoneStepDialog implements View.OnClickListener {

    private final EditText phoneInput;

    private final TextView tipView;

    private final Button submitButton;

    /**
     * Children are added in order: tip, input, then button, which is also their order on screen.
     */
    public VerifyPhoneNumberDialog(Activity activity, String insdkVersion, Intent intent, BindPhoneListener listener) {
        super(activity, insdkVersion, intent, listener);
        this.tipView = DisplayUtils.createTipView(activity);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Half the frame padding sits above the tip and above the input; the button gets the full
        // padding.
        tipParams.topMargin = padding / 2;
        addView(this.tipView, tipParams);

        this.phoneInput = DisplayUtils.addInputBox(activity, this,
                StringResolver.getString(ResourceIds.bind_phone_hint), insdkVersion, padding / 2);
        // The phone input type only changes which keyboard appears; it does not limit what can be
        // typed.
        this.phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);

        this.submitButton = DisplayUtils.addDialogButton(activity, this,
                StringResolver.getString(ResourceIds.bind_get_sms_code), insdkVersion, padding);
        this.submitButton.setOnClickListener(this);
        // The step starts hidden, so the owner must call show to bring it up.
        setVisibility(GONE);
    }

    public void show() {
        // Any tip left from an earlier try is cleared each time the step is shown.
        this.tipView.setVisibility(GONE);
        setVisibility(VISIBLE);
        this.phoneInput.requestFocus();
    }

    private void showTip(String tip) {
        this.tipView.setText(tip);
        this.tipView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // The listener is set only on the submit button, but other views are still ignored to be
        // safe.
        if (view != this.submitButton) {
            return;
        }
        // trim removes only leading and trailing spaces; spaces inside the number remain.
        final String phone = this.phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showTip(StringResolver.getString(ResourceIds.serverret_phonenum_empty));
            return;
        }
        // Only the length is checked. For example, "138 0013 8000" is 13 characters and gets the
        // length tip, while any 11 characters pass.
        if (phone.length() != 11) {
            showTip(StringResolver.getString(ResourceIds.serverret_phone_length));
            return;
        }
        // When checkNetwork returns false, the step returns without a request and without event 3.
        if (!DisplayUtils.checkNetwork(this.activity, StringResolver.getString(ResourceIds.network_not_connected),
                this.insdkVersion)) {
            return;
        }
        this.tipView.setVisibility(GONE);
        DisplayUtils.hideSoftInput(this.activity);
        // Event 3 is sent before the request starts, so the owner knows a request is running.
        this.listener.handleEvent(3, -1, null);
        // The number is captured as a final local, so the request uses the text as it was at the
        // time of the click.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return sendBindSmsCode(phone);
            }

            @Override
            protected void onPostExecute(String result) {
                // onPostExecute runs on the main thread, so the result handler can change views.
                onSmsCodeResult(phone, result);
            }
        }.execute(new Void[0]);
    }

    private void onSmsCodeResult(String phone, String result) {
        PluginLog.debug("VerifyPhoneNumberDialog", "send sms code result " + result);
        // The overlay is hidden on success and failure alike, before the result is reported.
        if (this.verifyProgress != null) {
            this.verifyProgress.hide();
        }
        // A null reply, which the agent may give on error, counts as errno 400 inside
        // reportFailure.
        if (!reportFailure(result)) {
            Map params = new HashMap();
            params.put("mobile", phone);
            // Event 4 carries the number under "mobile", so the next step knows where the code was
            // sent.
            this.listener.handleEvent(4, -1, params);
        }
    }

    /** Asks the account server to send a bind code to the number; the reply JSON has "errno". */
    private String sendBindSmsCode(String phone) {
        java.util.Map<String, String> args = new java.util.HashMap<String, String>();
        args.put("account", phone);
        // The values are sent as given; "3" is passed through unchanged.
        args.put("condition", "3");
        String url = AccountUtils.buildAccountUrl("CommonAccount.sendSmsCode", args);
        // A blocking GET, called only from doInBackground so that it stays off the main thread.
        return HttpAgentImpl.getInstance(activity, insdkVersion).doGetHttpResp(url);
    }
}
