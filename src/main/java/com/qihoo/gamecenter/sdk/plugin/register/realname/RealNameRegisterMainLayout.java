/*
 * Builds a dialog-framed form with a tip line, name and ID number boxes, a confirm button and a
 * hidden ProgressView. On confirm, the inputs are trimmed and checked, the network is checked, and
 * the submit runs on a background task. Its result, back on the UI thread, dismisses the progress
 * and either finishes the activity or shows the failure. goBack lets the host's back handling
 * close the progress first. The intent must carry the "insdk_version" extra.
 */
package com.qihoo.gamecenter.sdk.plugin.register.realname;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.AccountUtils;
import com.qihoo.gamecenter.sdk.plugin.HttpAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.PluginLog;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;

/**
 * Real-name registration form: real name and ID card number, and a submit button. Back first
 * closes a running request's progress; the screen's result is sent when it closes.
 */
public class RealNameRegisterMainLayout extends LinearLayout implements View.OnClickListener {

    private final Activity activity;

    private final Intent intent;

    private final String insdkVersion;

    private final EditText nameInput;

    private final EditText idInput;

    private final TextView tipView;

    private final Button submitButton;

    private final ProgressView progressView;

    public RealNameRegisterMainLayout(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        // insdk_version is read once and used as the ProgressView's skin key and as the version
        // for the dialog helpers and the HTTP agent.
        this.insdkVersion = intent.getStringExtra("insdk_version");
        int padding = DisplayUtils.setDialogFrame(activity, this, this.insdkVersion);

        DisplayUtils.addDialogTitle(activity, this, StringResolver.getString(ResourceIds.realname_title));

        this.tipView = DisplayUtils.createTipView(activity);
        addView(this.tipView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.nameInput = DisplayUtils.addInputBox(activity, this,
                StringResolver.getString(ResourceIds.realname_name_hint), this.insdkVersion, padding / 2);
        this.idInput = DisplayUtils.addInputBox(activity, this,
                StringResolver.getString(ResourceIds.realname_id_hint), this.insdkVersion, padding / 2);

        this.submitButton = DisplayUtils.addDialogButton(activity, this,
                StringResolver.getString(ResourceIds.confirm), this.insdkVersion, padding);
        this.submitButton.setOnClickListener(this);

        this.progressView = new ProgressView(activity, this.insdkVersion);
        this.progressView.setViewTips(StringResolver.getString(ResourceIds.loading_tip));
        // The progress view is added to the layout but stays hidden until a submit starts.
        this.progressView.dismiss();
        addView(this.progressView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** True when back was used up here (a request's progress closed); false lets the screen go. */
    public boolean goBack() {
        // Dismissing only hides the progress; the background task keeps running, and its result is
        // still applied when it returns.
        if (this.progressView.getVisibility() == VISIBLE) {
            this.progressView.dismiss();
            return true;
        }
        return false;
    }

    private void showTip(String tip) {
        this.tipView.setText(tip);
        this.tipView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view != this.submitButton) {
            return;
        }
        final String name = this.nameInput.getText().toString().trim();
        final String idNumber = this.idInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            // An empty name shows the field's own hint text as the error message.
            showTip(StringResolver.getString(ResourceIds.realname_name_hint));
            return;
        }
        // Only the length is checked, so 15 or 18 characters of any kind pass, for example
        // "12345678901234567X", while 16 characters show the hint as an error.
        if (idNumber.length() != 15 && idNumber.length() != 18) {
            showTip(StringResolver.getString(ResourceIds.realname_id_hint));
            return;
        }
        if (!DisplayUtils.checkNetwork(this.activity, StringResolver.getString(ResourceIds.network_not_connected),
                this.insdkVersion)) {
            return;
        }
        // Any tip from an earlier failure is cleared before the request is sent.
        this.tipView.setVisibility(GONE);
        DisplayUtils.hideSoftInput(this.activity);
        this.progressView.show();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return submitRealName(name, idNumber);
            }

            @Override
            protected void onPostExecute(String result) {
                onSubmitResult(result);
            }
        }.execute(new Void[0]);
    }

    private void onSubmitResult(String result) {
        PluginLog.debug("RealNameRegisterMainLayout", "submit result " + result);
        this.progressView.dismiss();
        String failure = DisplayUtils.replyFailureText(result, StringResolver.getString(ResourceIds.io_exception));
        // On success the activity finishes at once, with no message shown on this form.
        if (failure == null) {
            this.activity.finish();
        } else {
            showTip(failure);
        }
    }

    /** Sends the real name and ID number for the logged-in account; the reply JSON has "errno". */
    private String submitRealName(String name, String idNumber) {
        java.util.Map<String, String> args = new java.util.HashMap<String, String>();
        args.put("realname", name);
        args.put("idcard", idNumber);
        // The name and ID number go to buildAccountUrl with the setRealName method, and the
        // resulting URL is fetched with a GET.
        String url = AccountUtils.buildAccountUrl("CommonAccount.setRealName", args);
        return HttpAgentImpl.getInstance(activity, insdkVersion).doGetHttpResp(url);
    }
}
