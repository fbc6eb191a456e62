/*
 * Builds a centered panel with a title, a tip line, a bind button and a progress view, and runs
 * the bind request off the main thread when the button is pressed. onClick starts an AsyncTask
 * whose doInBackground calls bindWeibo and whose onPostExecute passes the reply to onBindResult.
 * The bindTask field is the shared state: it blocks a second request while one runs and lets
 * onFinish cancel it. A reply that replyFailureText maps to null goes to the host's execCallback
 * and the activity finishes; any other reply shows the failure text so the user can tap again.
 */
package com.qihoo.gamecenter.sdk.plugin.weibobind;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.DisplayUtils;
import com.qihoo.gamecenter.sdk.plugin.HttpAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.PluginLog;
import com.qihoo.gamecenter.sdk.plugin.ResourceIds;
import com.qihoo.gamecenter.sdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The Sina Weibo bind screen: a text and a bind button. A successful bind hands the reply to the
 * host and closes the screen; leaving with back reports "null" (WeiboBindActivityControl).
 */
public class WeiBoBindView extends LinearLayout implements View.OnClickListener {

    private final Activity activity;

    private final String insdkVersion;

    private final TextView tipView;

    private final Button bindButton;

    private final ProgressView progressView;

    /**
     * Non-null exactly while a bind request is in flight; onBindResult and onFinish clear it.
     */
    private AsyncTask<Void, Void, String> bindTask;

    public WeiBoBindView(Activity activity, String insdkVersion) {
        super(activity);
        this.activity = activity;
        this.insdkVersion = insdkVersion;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 16 dp in pixels for this density, used as the outer padding and passed on to
        // addDialogButton.
        int padding = DisplayUtils.dpToPx(activity, 16.0F);
        setPadding(padding, padding, padding, padding);

        LinearLayout panel = new LinearLayout(activity);
        DisplayUtils.setDialogFrame(activity, panel, insdkVersion);
        // The panel is a fixed 320 dp wide and as tall as its content; the outer CENTER gravity
        // centers it.
        addView(panel, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(activity, 320.0F),
                LayoutParams.WRAP_CONTENT));

        DisplayUtils.addDialogTitle(activity, panel, StringResolver.getString(ResourceIds.weibo_bind_title));

        this.tipView = DisplayUtils.createTipView(activity);
        panel.addView(this.tipView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        this.bindButton = DisplayUtils.addDialogButton(activity, panel,
                StringResolver.getString(ResourceIds.weibo_bind_button), insdkVersion, padding);
        this.bindButton.setOnClickListener(this);

        this.progressView = new ProgressView(activity, insdkVersion);
        this.progressView.setViewTips(StringResolver.getString(ResourceIds.loading_tip));
        // Dismissed at once so it only appears while a request runs.
        this.progressView.dismiss();
        panel.addView(this.progressView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View view) {
        // Ignores other views and every tap while bindTask is set, so at most one bind request
        // runs at a time.
        if (view != this.bindButton || this.bindTask != null) {
            return;
        }
        if (!DisplayUtils.checkNetwork(this.activity, StringResolver.getString(ResourceIds.network_not_connected),
                this.insdkVersion)) {
            return;
        }
        // Hides the text of an earlier failure before the progress view appears.
        this.tipView.setVisibility(GONE);
        this.progressView.show();
        this.bindTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return bindWeibo();
            }

            @Override
            protected void onPostExecute(String result) {
                onBindResult(result);
            }
        };
        // bindTask is assigned before execute, so a tap arriving before the reply already sees it
        // set.
        this.bindTask.execute(new Void[0]);
    }

    private void onBindResult(String result) {
        PluginLog.debug("WeiBoBindView", "bind result " + result);
        // Cleared first so that after a failure the button can start a new request.
        this.bindTask = null;
        this.progressView.dismiss();
        String failure = DisplayUtils.replyFailureText(result, StringResolver.getString(ResourceIds.io_exception));
        // Null means success: the host, which must implement ActivityInitInterface or the cast
        // below throws ClassCastException, gets the raw reply and the activity finishes.
        if (failure == null) {
            ((ActivityInitInterface) this.activity).execCallback(result);
            this.activity.finish();
        } else {
            this.tipView.setText(failure);
            this.tipView.setVisibility(VISIBLE);
        }
    }

    /** The screen is closing: a bind still running is dropped. */
    public void onFinish() {
        if (this.bindTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so no callback or finish happens after
            // the screen has closed.
            this.bindTask.cancel(true);
            this.bindTask = null;
        }
    }

    /**
     * Binds the logged-in account (the launch extras' app_key and access_token) to its Sina Weibo
     * account, a signed request like the other social calls; the reply JSON has "errno".
     */
    private String bindWeibo() {
        Intent intent = this.activity.getIntent();
        // appid and nonce go in the plain list; access_token goes in the signed list, which
        // buildSignedUrl receives twice.
        List plain = new ArrayList();
        plain.add(new NameValuePair2("appid", intent.getStringExtra("app_key")));
        plain.add(new NameValuePair2("nonce", DisplayUtils.generateNonce()));
        List signed = new ArrayList();
        signed.add(new NameValuePair2("access_token", intent.getStringExtra("access_token")));
        // One new key per request: buildSignedUrl gets it and the same value decrypts the reply.
        String desKey = DisplayUtils.generateDesKey();
        String url = DisplayUtils.buildSignedUrl("http://social.api.example/2/sinaweibo/bind?", plain, signed, signed, desKey);
        String result = HttpAgentImpl.getInstance(this.activity, "default").doGetHttpResp(url);
        // A null HTTP reply stays null and reaches onBindResult as such.
        return result == null ? null : DisplayUtils.decrypt(result, desKey);
    }
}
