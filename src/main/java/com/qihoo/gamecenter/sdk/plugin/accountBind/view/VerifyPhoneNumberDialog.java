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
 * First step of binding a phone: the user types the number and asks for an SMS code. The
 * listener is told 3 (request running), 4 with {"mobile"} (code sent, go to the code step) or
 * 7 with {"errno","errmsg"} (failed).
 */
public class VerifyPhoneNumberDialog extends LinearLayout implements View.OnClickListener {

    private final Activity activity;

    private final String insdkVersion;

    private final Intent intent;

    private final BindPhoneListener listener;

    private final EditText phoneInput;

    private final TextView tipView;

    private final Button submitButton;

    private VerifyProgress verifyProgress;

    public VerifyPhoneNumberDialog(Activity activity, String insdkVersion, Intent intent, BindPhoneListener listener) {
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

        this.tipView = new TextView(activity);
        this.tipView.setTextColor(Color.RED);
        this.tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        this.tipView.setVisibility(GONE);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = padding / 2;
        addView(this.tipView, tipParams);

        this.phoneInput = new EditText(activity);
        this.phoneInput.setSingleLine(true);
        this.phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        this.phoneInput.setHint(StringResolver.getString(ResourceIds.bind_phone_hint));
        this.phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        this.phoneInput.setBackgroundDrawable(loader.getDrawable(prefix + "input_box_.9.png", insdkVersion));
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(activity, 42.0F));
        inputParams.topMargin = padding / 2;
        addView(this.phoneInput, inputParams);

        this.submitButton = new Button(activity);
        this.submitButton.setText(StringResolver.getString(ResourceIds.bind_get_sms_code));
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

    public void show() {
        this.tipView.setVisibility(GONE);
        setVisibility(VISIBLE);
        this.phoneInput.requestFocus();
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

    private void showTip(String tip) {
        this.tipView.setText(tip);
        this.tipView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view != this.submitButton) {
            return;
        }
        final String phone = this.phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showTip(StringResolver.getString(ResourceIds.serverret_phonenum_empty));
            return;
        }
        if (phone.length() != 11) {
            showTip(StringResolver.getString(ResourceIds.serverret_phone_length));
            return;
        }
        if (!DisplayUtils.checkNetwork(this.activity, StringResolver.getString(ResourceIds.network_not_connected),
                this.insdkVersion)) {
            return;
        }
        this.tipView.setVisibility(GONE);
        DisplayUtils.hideSoftInput(this.activity);
        this.listener.handleEvent(3, -1, null);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return sendBindSmsCode(phone);
            }

            @Override
            protected void onPostExecute(String result) {
                onSmsCodeResult(phone, result);
            }
        }.execute(new Void[0]);
    }

    private void onSmsCodeResult(String phone, String result) {
        PluginLog.debug("VerifyPhoneNumberDialog", "send sms code result " + result);
        if (this.verifyProgress != null) {
            this.verifyProgress.hide();
        }
        Map params = new HashMap();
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
            params.put("mobile", phone);
            this.listener.handleEvent(4, -1, params);
        } else {
            params.put("errno", errno);
            params.put("errmsg", errmsg);
            this.listener.handleEvent(7, -1, params);
        }
    }

    /** Asks the account server to send a bind code to the number; the reply JSON has "errno". */
    private String sendBindSmsCode(String phone) {
        java.util.Map<String, String> args = new java.util.HashMap<String, String>();
        args.put("account", phone);
        args.put("condition", "3");
        String url = AccountUtils.buildAccountUrl("CommonAccount.sendSmsCode", args);
        return HttpAgentImpl.getInstance(activity, insdkVersion).doGetHttpResp(url);
    }
}
