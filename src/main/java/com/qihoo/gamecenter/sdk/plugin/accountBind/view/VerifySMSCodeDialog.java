package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Second step of binding a phone: the user types the SMS code sent to the number. The listener
 * is told 5 (request running), 6 with number 1 (bound) or 7 with {"errno","errmsg"} (failed).
 */
public class VerifySMSCodeDialog extends LinearLayout implements View.OnClickListener {

    private final Activity activity;

    private final String insdkVersion;

    private final Intent intent;

    private final BindPhoneListener listener;

    private final TextView sentView;

    private final EditText codeInput;

    private final TextView tipView;

    private final Button submitButton;

    private VerifyProgress verifyProgress;

    private String mobile;

    public VerifySMSCodeDialog(Activity activity, String insdkVersion, Intent intent, BindPhoneListener listener) {
        super(activity);
        this.activity = activity;
        this.insdkVersion = insdkVersion;
        this.intent = intent;
        this.listener = listener;
        ResourceLoader loader = ResourceLoader.getInstance(activity);
        String prefix = DisplayUtils.isMdpi(activity) ? "Mdpi/" : "";
        setOrientation(VERTICAL);
        int padding = DisplayUtils.dpToPx(activity, 16.0F);
        setPadding(padding, padding, padding, padding);
        setBackgroundDrawable(loader.getDrawable("login_bg.9.png", insdkVersion));
        setLayoutParams(new LayoutParams(DisplayUtils.dpToPx(activity, 320.0F), LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(activity);
        title.setText(StringResolver.getString(ResourceIds.bind_phone_title));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        title.setTextColor(Color.parseColor("#FF7F16"));
        title.getPaint().setFakeBoldText(true);
        addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.sentView = new TextView(activity);
        this.sentView.setTextColor(Color.parseColor("#666666"));
        this.sentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
        LinearLayout.LayoutParams sentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        sentParams.topMargin = padding / 2;
        addView(this.sentView, sentParams);

        this.tipView = new TextView(activity);
        this.tipView.setTextColor(Color.RED);
        this.tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        this.tipView.setVisibility(GONE);
        addView(this.tipView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.codeInput = new EditText(activity);
        this.codeInput.setSingleLine(true);
        this.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.codeInput.setHint(StringResolver.getString(ResourceIds.pay_security_code_hint_tip));
        this.codeInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        this.codeInput.setBackgroundDrawable(loader.getDrawable(prefix + "input_box_.9.png", insdkVersion));
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(activity, 42.0F));
        inputParams.topMargin = padding / 2;
        addView(this.codeInput, inputParams);

        this.submitButton = new Button(activity);
        this.submitButton.setText(StringResolver.getString(ResourceIds.confirm));
        this.submitButton.setTextColor(Color.WHITE);
        this.submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        loader.setBackground(this.submitButton, prefix + "dr_btn_normal.9.png", prefix + "dr_btn_press.9.png",
                prefix + "dr_btn_press.9.png", insdkVersion);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(activity, 42.0F));
        buttonParams.topMargin = padding;
        addView(this.submitButton, buttonParams);
        this.submitButton.setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setVerifyProgress(VerifyProgress verifyProgress) {
        this.verifyProgress = verifyProgress;
    }

    /** Shows the code step for the number in params ("mobile"). */
    public void show(Map params) {
        this.mobile = params != null ? (String) params.get("mobile") : null;
        this.sentView.setText(String.format(StringResolver.getString(ResourceIds.bind_sms_code_sent),
                this.mobile == null ? "" : this.mobile));
        this.codeInput.setText("");
        this.tipView.setVisibility(GONE);
        setVisibility(VISIBLE);
        this.codeInput.requestFocus();
    }

    public void showProgress() {
        if (this.verifyProgress != null) {
            this.verifyProgress.show(StringResolver.getString(ResourceIds.loading_tip));
        }
    }

    public void hide() {
        if (this.verifyProgress != null) {
            this.verifyProgress.hide();
        }
        setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        if (view != this.submitButton) {
            return;
        }
        final String code = this.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            this.tipView.setText(StringResolver.getString(ResourceIds.pay_security_code_hint_tip));
            this.tipView.setVisibility(VISIBLE);
            return;
        }
        if (!DisplayUtils.checkNetwork(this.activity, StringResolver.getString(ResourceIds.network_not_connected),
                this.insdkVersion)) {
            return;
        }
        this.tipView.setVisibility(GONE);
        DisplayUtils.hideSoftInput(this.activity);
        this.listener.handleEvent(5, -1, null);
        final String phone = this.mobile;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return bindPhone(phone, code);
            }

            @Override
            protected void onPostExecute(String result) {
                onBindResult(result);
            }
        }.execute(new Void[0]);
    }

    private void onBindResult(String result) {
        PluginLog.debug("VerifySMSCodeDialog", "bind result " + result);
        String errno = "400";
        String errmsg = "http request exception";
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                errno = String.valueOf(json.getInt("errno"));
                errmsg = json.optString("errmsg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ("0".equals(errno)) {
            this.listener.handleEvent(6, 1, null);
        } else {
            Map params = new HashMap();
            params.put("errno", errno);
            params.put("errmsg", errmsg);
            this.listener.handleEvent(7, -1, params);
        }
    }

    /** Binds the number to the logged-in account with the SMS code; the reply JSON has "errno". */
    private String bindPhone(String phone, String code) {
        java.util.Map<String, String> args = new java.util.HashMap<String, String>();
        args.put("account", phone);
        args.put("smscode", code);
        String url = AccountUtils.buildAccountUrl("CommonAccount.bindMobile", args);
        return HttpAgentImpl.getInstance(activity, insdkVersion).doGetHttpResp(url);
    }
}
