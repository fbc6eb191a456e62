/*
 * Collects the SMS code for the phone number passed to show(), then binds that number to the
 * logged-in account off the main thread. show() must run before a submit, because it stores the
 * number that onClick captures. onClick checks the input and the network, tells the listener 5,
 * runs bindPhone in an AsyncTask and hands the raw reply to onBindResult on the UI thread. That
 * method reports either a failure through reportFailure or success as event 6.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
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

import java.util.Map;

/**
 * Second step of binding a phone: the user types the SMS code sent to the number. The listener
 * is told 5 (request running), 6 with number 1 (bound) or 7 with {"errno","errmsg"} (failed).
 */
public class VerifySMSCodeDialog extends BindPhoneStepDialog implements View.OnClickListener {

    private final TextView sentView;

    private final EditText codeInput;

    private final TextView tipView;

    private final Button submitButton;

    /**
     * Number from the last show(); it is null before show() or when params lack "mobile", and the
     * bind request is then sent with a null account value.
     */
    private String mobile;

    public VerifySMSCodeDialog(Activity activity, String insdkVersion, Intent intent, BindPhoneListener listener) {
        super(activity, insdkVersion, intent, listener);
        this.sentView = new TextView(activity);
        this.sentView.setTextColor(Color.parseColor("#666666"));
        this.sentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
        LinearLayout.LayoutParams sentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        sentParams.topMargin = padding / 2;
        addView(this.sentView, sentParams);

        this.tipView = DisplayUtils.createTipView(activity);
        addView(this.tipView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.codeInput = DisplayUtils.addInputBox(activity, this,
                StringResolver.getString(ResourceIds.pay_security_code_hint_tip), insdkVersion, padding / 2);
        this.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        this.submitButton = DisplayUtils.addDialogButton(activity, this,
                StringResolver.getString(ResourceIds.confirm), insdkVersion, padding);
        this.submitButton.setOnClickListener(this);
        // Hidden until show() is called.
        setVisibility(GONE);
    }

    /** Shows the code step for the number in params ("mobile"). */
    public void show(Map params) {
        this.mobile = params != null ? (String) params.get("mobile") : null;
        // A null number is formatted as an empty string, so the sent line never shows the text
        // null.
        this.sentView.setText(String.format(StringResolver.getString(ResourceIds.bind_sms_code_sent),
                this.mobile == null ? "" : this.mobile));
        // Clears any code left from an earlier show so an old code is not submitted again.
        this.codeInput.setText("");
        this.tipView.setVisibility(GONE);
        setVisibility(VISIBLE);
        this.codeInput.requestFocus();
    }

    @Override
    public void onClick(View view) {
        if (view != this.submitButton) {
            return;
        }
        // Trimmed, so a code of only spaces counts as empty and the hint is shown as the error.
        final String code = this.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            this.tipView.setText(StringResolver.getString(ResourceIds.pay_security_code_hint_tip));
            this.tipView.setVisibility(VISIBLE);
            return;
        }
        // A false result from checkNetwork stops here, before the listener is told 5, so event 5
        // is only sent for a request that really starts.
        if (!DisplayUtils.checkNetwork(this.activity, StringResolver.getString(ResourceIds.network_not_connected),
                this.insdkVersion)) {
            return;
        }
        this.tipView.setVisibility(GONE);
        DisplayUtils.hideSoftInput(this.activity);
        this.listener.handleEvent(5, -1, null);
        // Copied into final locals so the background task uses the number and code as they were at
        // tap time, even if show() runs again meanwhile.
        final String phone = this.mobile;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The blocking HTTP call runs on the worker thread.
                return bindPhone(phone, code);
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs back on the UI thread, where the listener and views may be touched.
                onBindResult(result);
            }
        }.execute(new Void[0]);
    }

    private void onBindResult(String result) {
        PluginLog.debug("VerifySMSCodeDialog", "bind result " + result);
        // reportFailure, from the base dialog, returns true when it handled the reply as a
        // failure; only otherwise is success sent as 6 with 1.
        if (!reportFailure(result)) {
            this.listener.handleEvent(6, 1, null);
        }
    }

    /** Binds the number to the logged-in account with the SMS code; the reply JSON has "errno". */
    private String bindPhone(String phone, String code) {
        java.util.Map<String, String> args = new java.util.HashMap<String, String>();
        args.put("account", phone);
        args.put("smscode", code);
        // Builds the CommonAccount.bindMobile request from account and smscode; the GET reply body
        // goes back to onBindResult unparsed.
        String url = AccountUtils.buildAccountUrl("CommonAccount.bindMobile", args);
        return HttpAgentImpl.getInstance(activity, insdkVersion).doGetHttpResp(url);
    }
}
