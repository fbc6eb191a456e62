/*
 * Runs a password reset for a PhoneRegistedDialog. doInBackground builds the reset URL from the
 * dialog's token account, login token, new password and insdk version, and returns the GET
 * response. onPostExecute runs on the main thread and reads errno and errmsg from that response.
 * Success hands a token-login extras map to the dialog's callback as event 2; failure posts
 * MSG_RESET_FAILED to the dialog's message handler.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.login.view.PhoneRegistedDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sets a new password for a phone account with its one-time token, then logs in with the token
 * (keeping the new password); a failure is shown on the panel.
 */
public final class ResetPasswordTask extends AsyncTask<Void, Void, String> {

    final PhoneRegistedDialog dialog;
    final String newPassword;

    public ResetPasswordTask(PhoneRegistedDialog dialog, String newPassword) {
        this.dialog = dialog;
        this.newPassword = newPassword;
    }

    @Override
    protected String doInBackground(Void... params) {
        String version = IntentParams.getInsdkVersion(PhoneRegistedDialog.getIntent(dialog));
        String url = LoginUrls.buildResetPasswordUrl(PhoneRegistedDialog.getTokenAccount(dialog),
                PhoneRegistedDialog.getLoginToken(dialog), newPassword, version);
        return HttpAgentImpl.getInstance(PhoneRegistedDialog.getActivity(dialog), version).doGetHttpResp(url);
    }

    @Override
    protected void onPostExecute(String response) {
        // These defaults stand when the response is null, empty or not JSON, so all those cases
        // take the failure branch with errno -1.
        int errno = -1;
        String errmsg = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                errno = json.optInt("errno", -1);
                errmsg = json.optString("errmsg", null);
            } catch (Exception e) {
                PluginLog.debug("ResetPasswordTask", "bad answer: " + e);
            }
        }
        if (errno == 0) {
            Map extras = new HashMap();
            extras.put("token_login_account", PhoneRegistedDialog.getTokenAccount(dialog));
            extras.put("token_login_token", PhoneRegistedDialog.getLoginToken(dialog));
            extras.put("token_login_new_password", newPassword);
            extras.put("login_type", "4");
            extras.put("is_local_phone_account", "true");
            PhoneRegistedDialog.getCallback(dialog).onEvent(2, extras);
        } else {
            String msg = PhoneRegistedDialog.getServerErrorMessage(errno, errmsg);
            // Falls back to the io_exception string when getServerErrorMessage yields nothing for
            // this errno and errmsg.
            PhoneRegistedDialog.getMessageHandler(dialog).obtainMessage(RegistedHandler.MSG_RESET_FAILED,
                    TextUtils.isEmpty(msg) ? StringResolver.getString(ResourceIds.io_exception) : msg).sendToTarget();
        }
    }
}
