/*
 * Fetches the current user's account state in the background and turns the reply into a controller
 * event. An error reply, bad JSON or an empty response raises event 7. An unbound account raises
 * event 2, and a bound one raises event 6 one second later. Along the way it stores the refusal
 * flag and the head-shot state in preferences.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckBindStateTask extends AsyncTask {
    final BindPhoneController owner;

    CheckBindStateTask(BindPhoneController bindPhoneController) {
        this.owner = bindPhoneController;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // With no logged-in user the result is a local 4001 error JSON, which onPostExecute
        // handles the same way as a server reply.
        String user = SharedPrefs.getLoginCurrentUser(owner.activity);
        String error_msg;
        if (TextUtils.isEmpty(user)) {
            error_msg = DisplayUtils.buildErrorJson(4001, "user is not login");
        } else {
            Activity activity = owner.activity;
            // The request URL is built from the user by AccountUtils.encrypt, and the raw response
            // body becomes the task's result.
            String url = AccountUtils.encrypt(user, "q");
            error_msg = HttpAgentImpl.getInstance(owner.activity, "default").doGetHttpResp(url);
        }
        return error_msg;
    }

    @Override
    protected final void onPostExecute(Object result) {
        boolean hasBind = false;
        String resp = (String) result;
        PluginLog.debug("BindPhoneNumberLayer", "checkBindState result is" + resp);
        if (!TextUtils.isEmpty(resp)) {
            try {
                JSONObject resp_json = new JSONObject(resp);
                int errno = resp_json.getInt("errno");
                PluginLog.debug("BindPhoneNumberLayer", "result  is " + resp);
                PluginLog.debug("BindPhoneNumberLayer", "errno  is " + errno);
                // Any non-zero errno is passed on as is through notifyError, which ends the flow
                // with event 7.
                if (errno != 0) {
                    BindPhoneController.notifyError(owner, resp_json.optString("errno"), resp_json.optString("errmsg"));
                    return;
                }
                // A missing data object throws JSONException and is reported as error 400.
                JSONObject data = resp_json.getJSONObject("data");
                if (data != null) {
                    JSONObject secmobile = data.optJSONObject("secmobile");
                    // Without a non-empty secmobile number the refuse_bind flag is stored, so the
                    // next event 1 goes straight to the head-shot branch.
                    if (secmobile != null) {
                        if (!TextUtils.isEmpty(secmobile.optString("number", null))) {
                            hasBind = true;
                        } else {
                            SharedPrefs.putPluginBoolean(owner.activity, "gamecenter_sdk_plugin_key_refuse_bind", true);
                        }
                    } else {
                        SharedPrefs.putPluginBoolean(owner.activity, "gamecenter_sdk_plugin_key_refuse_bind", true);
                    }
                    String head_state = data.optString("head_flag", "");
                    // A head_flag of "0" stores the head shot as modified; any other value,
                    // including a missing one, stores it as not modified.
                    if (head_state.equals("0")) {
                    	AccountUtils.setHeadShotModified(owner.activity, CookieUtils.qid, true);
                    }
                    else {
                    	AccountUtils.setHeadShotModified(owner.activity, CookieUtils.qid, false);
                    }
                }
            } catch (JSONException e) {
                PluginLog.debug("BindPhoneNumberLayer", "checkBindState exception  is " + e.getLocalizedMessage());
                BindPhoneController.notifyError(owner, String.valueOf(400), "http request exception");
                return;
            }
            // Unbound, or bound while dialogClosed is set, shows the phone dialog. Otherwise event
            // 6 is posted on smsDialog to run 1000 ms later.
            if (!hasBind) {
                owner.handleEvent(2, -1, null);
            } else if (owner.dialogClosed) {
                owner.handleEvent(2, -1, null);
            } else {
                owner.smsDialog.postDelayed(new BindCheckRunnable(this), 1000L);
            }
            PluginLog.debug("BindPhoneNumberLayer", "checkBindState has bind is" + hasBind);
            return;
        }
        // An empty response is treated as a network failure with code 400.
        BindPhoneController.notifyError(owner, String.valueOf(400), "http request exception");
    }
}
