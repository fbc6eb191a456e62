/*
 * Carries out the user actions of a RegisterMainLayout. onBack leaves the screen only when the
 * layout has no page to go back to. onRegisterByName checks the network and shows progress, then
 * calls doRegisterByName on a new thread and handles its result map back on the UI thread. Every
 * answer to the caller goes through ActivityInitInterface.execCallback before finish.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

import java.util.Map;

import org.json.JSONObject;

/**
 * The rapid-register screen's actions: back (page back, else close with no result) and register
 * by name (in the background; success answers the registration JSON and closes, failure shows
 * why).
 */
public final class RegisterOperationListener implements OperationListener {

    final RegisterMainLayout layout;

    public RegisterOperationListener(RegisterMainLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onBack() {
        // goBack returning false means there is nothing left to go back to, so the screen closes
        // with a null answer.
        if (!layout.goBack()) {
            Activity activity = RegisterMainLayout.activityOf(layout);
            ((ActivityInitInterface) activity).execCallback(null);
            activity.finish();
        }
    }

    @Override
    public void onRegisterByName(final String account, final String password) {
        final Activity activity = RegisterMainLayout.activityOf(layout);
        // When checkNetwork returns false the method stops before any progress or request.
        if (!DisplayUtils.checkNetwork(activity, StringResolver.getString(ResourceIds.network_not_connected),
                RegisterMainLayout.insdkVersionOf(layout))) {
            return;
        }
        DisplayUtils.hideSoftInput(activity);
        layout.showProgress(StringResolver.getString(ResourceIds.reg_account_process), null, false);
        // Read on the UI thread before the worker starts, alongside the final parameters the
        // worker closes over.
        final String appKey = IntentParams.getAppKey(activity.getIntent());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map result = RegisterMainLayout.doRegisterByName(layout, account, password, appKey, CookieUtils.qid);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RegisterMainLayout.resetCancelable(layout);
                        layout.hideProgress(true);
                        String json = (String) result.get("result");
                        String error = null;
                        // Success needs all three: http_error_code "0", a non-empty result text
                        // and errno 0. A missing errno reads as -1 and counts as failure.
                        if ("0".equals(result.get("http_error_code")) && !TextUtils.isEmpty(json)) {
                            try {
                                JSONObject answer = new JSONObject(json);
                                if (answer.optInt("errno", -1) == 0) {
                                    ((ActivityInitInterface) activity).execCallback(json);
                                    activity.finish();
                                    return;
                                }
                                // Only a parsed answer with a non-zero errno can supply errmsg; a
                                // parse failure is logged and leaves error null.
                                error = answer.optString("errmsg", null);
                            } catch (Exception e) {
                                PluginLog.debug("Register", "bad answer: " + e);
                            }
                        }
                        // Every failure path ends here, showing errmsg if present and otherwise
                        // the generic login-failed string.
                        ToastHelper.showToast(activity, RegisterMainLayout.insdkVersionOf(layout),
                                !TextUtils.isEmpty(error) ? error : StringResolver.getString(ResourceIds.serverret_login_failed),
                                0, android.view.Gravity.CENTER);
                    }
                });
            }
        }).start();
    }
}
