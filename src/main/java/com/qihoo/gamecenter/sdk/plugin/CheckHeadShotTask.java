/*
 * Refreshes the stored head-shot state using the same account request that CheckBindStateTask
 * sends. It then always raises event 8 on the controller, which reports the outcome and finishes
 * the activity. Errors, empty replies and JSON failures do not stop this flow; they only leave the
 * stored state as it was.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckHeadShotTask extends AsyncTask {
    final BindPhoneController owner;

    CheckHeadShotTask(BindPhoneController bindPhoneController) {
        this.owner = bindPhoneController;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String user = SharedPrefs.getLoginCurrentUser(owner.activity);
        String error_msg;
        if (TextUtils.isEmpty(user)) {
            error_msg = DisplayUtils.buildErrorJson(4001, "user is not login");
        } else {
            Activity activity = owner.activity;
            String url = AccountUtils.encrypt(user, "q");
            error_msg = HttpAgentImpl.getInstance(owner.activity, "default").doGetHttpResp(url);
        }
        return error_msg;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String resp = (String) result;
        PluginLog.debug("BindPhoneNumberLayer", "checkModifyHeadShotState result is" + resp);
        if (!TextUtils.isEmpty(resp)) {
            try {
                JSONObject resp_json = new JSONObject(resp);
                int errno = resp_json.getInt("errno");
                PluginLog.debug("BindPhoneNumberLayer", "result  is " + resp);
                PluginLog.debug("BindPhoneNumberLayer", "errno  is " + errno);
                // Only a zero errno updates the flag: a head_flag of "0" stores modified, and
                // anything else stores not modified.
                if (errno == 0) {
	                JSONObject data = resp_json.getJSONObject("data");
	                if (data != null) {
	                    String head_state = data.optString("head_flag", "");
	                    if (head_state.equals("0")) {
	                    	AccountUtils.setHeadShotModified(owner.activity, CookieUtils.qid, true);
	                    }
	                    else {
	                    	AccountUtils.setHeadShotModified(owner.activity, CookieUtils.qid, false);
	                    }
	                }
                }
            } catch (JSONException e) {
            }
        }
        // Reached on every path, so the host activity always receives a result.
        owner.handleEvent(8, -1, null);
    }
}
