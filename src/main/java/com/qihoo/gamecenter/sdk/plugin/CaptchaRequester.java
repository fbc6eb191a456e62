/*
 * Runs one SMS-code request per call on a new thread. It builds the URL, fetches the reply and
 * reads errno and errmsg from its JSON. It then posts the result to the activity's UI thread,
 * where the callback gets it together with the same mobile number. Each call ends in exactly one
 * callback, failures included.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Asks the login server to send an SMS verification code to a phone number (in the background);
 * the answer reaches the callback on the main thread.
 */
public final class CaptchaRequester {

    private final Activity activity;
    /** The plug-in version the request is made for. */
    private final String insdkVersion;

    public CaptchaRequester(Activity activity, String insdkVersion) {
        this.activity = activity;
        this.insdkVersion = insdkVersion;
    }

    /**
     * @param qid the user the number belongs to (for the log)
     * @param mobile the number to send the code to
     * @param resetPassword true: a code to reset the password, false: a code to register
     */
    public void request(final String qid, final String mobile, final boolean resetPassword, final CaptchaCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PluginLog.debug("CaptchaRequester", "send sms code for qid " + qid);
                String url = LoginUrls.buildSmsCodeUrl(mobile, !resetPassword, insdkVersion);
                String response = HttpAgentImpl.getInstance(activity, insdkVersion).doGetHttpResp(url);
                // errno -1 and a null message stand for no reply, an unreadable reply or a reply
                // without these fields.
                int errno = -1;
                String errmsg = null;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        errno = json.optInt("errno", -1);
                        errmsg = json.optString("errmsg", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Copied into final locals so the inner Runnable can capture them.
                final int resultErrno = errno;
                final String resultMsg = errmsg;
                // Posted to the UI thread because the callback touches dialogs and views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(resultErrno, resultMsg, mobile);
                    }
                });
            }
        }).start();
    }
}
