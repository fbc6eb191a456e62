package com.qihoo.gamecenter.sdk.plugin.register.realname;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.qihoo.gamecenter.sdk.plugin.ResourceLoader;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;

import org.json.JSONObject;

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
        this.insdkVersion = intent.getStringExtra("insdk_version");
        ResourceLoader loader = ResourceLoader.getInstance(activity);
        String prefix = DisplayUtils.isMdpi(activity) ? "Mdpi/" : "";
        setOrientation(VERTICAL);
        int padding = DisplayUtils.dpToPx(activity, 16.0F);
        setPadding(padding, padding, padding, padding);
        setBackgroundDrawable(loader.getDrawable("login_bg.9.png", this.insdkVersion));

        TextView title = new TextView(activity);
        title.setText(StringResolver.getString(ResourceIds.realname_title));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        title.setTextColor(Color.parseColor("#FF7F16"));
        title.getPaint().setFakeBoldText(true);
        addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.tipView = new TextView(activity);
        this.tipView.setTextColor(Color.RED);
        this.tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        this.tipView.setVisibility(GONE);
        addView(this.tipView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.nameInput = addInput(activity, loader, prefix, StringResolver.getString(ResourceIds.realname_name_hint), padding);
        this.idInput = addInput(activity, loader, prefix, StringResolver.getString(ResourceIds.realname_id_hint), padding);

        this.submitButton = new Button(activity);
        this.submitButton.setText(StringResolver.getString(ResourceIds.confirm));
        this.submitButton.setTextColor(Color.WHITE);
        this.submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        loader.setBackground(this.submitButton, prefix + "dr_btn_normal.9.png", prefix + "dr_btn_press.9.png",
                prefix + "dr_btn_press.9.png", this.insdkVersion);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(activity, 42.0F));
        buttonParams.topMargin = padding;
        addView(this.submitButton, buttonParams);
        this.submitButton.setOnClickListener(this);

        this.progressView = new ProgressView(activity, this.insdkVersion);
        this.progressView.setViewTips(StringResolver.getString(ResourceIds.loading_tip));
        this.progressView.dismiss();
        addView(this.progressView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private EditText addInput(Activity activity, ResourceLoader loader, String prefix, String hint, int padding) {
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setHint(hint);
        input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        input.setBackgroundDrawable(loader.getDrawable(prefix + "input_box_.9.png", this.insdkVersion));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(activity, 42.0F));
        params.topMargin = padding / 2;
        addView(input, params);
        return input;
    }

    /** True when back was used up here (a request's progress closed); false lets the screen go. */
    public boolean goBack() {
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
            showTip(StringResolver.getString(ResourceIds.realname_name_hint));
            return;
        }
        if (idNumber.length() != 15 && idNumber.length() != 18) {
            showTip(StringResolver.getString(ResourceIds.realname_id_hint));
            return;
        }
        if (!DisplayUtils.checkNetwork(this.activity, StringResolver.getString(ResourceIds.network_not_connected),
                this.insdkVersion)) {
            return;
        }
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
        int errno = -1;
        String errmsg = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                errno = json.getInt("errno");
                errmsg = json.optString("errmsg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (errno == 0) {
            this.activity.finish();
        } else {
            showTip(TextUtils.isEmpty(errmsg) ? StringResolver.getString(ResourceIds.io_exception) : errmsg);
        }
    }

    /** Sends the real name and ID number for the logged-in account; the reply JSON has "errno". */
    private String submitRealName(String name, String idNumber) {
        java.util.Map<String, String> args = new java.util.HashMap<String, String>();
        args.put("realname", name);
        args.put("idcard", idNumber);
        String url = AccountUtils.buildAccountUrl("CommonAccount.setRealName", args);
        return HttpAgentImpl.getInstance(activity, insdkVersion).doGetHttpResp(url);
    }
}
