/*
 * Performs one-key registration off the main thread. request starts a worker thread that runs
 * register and posts its JSON text back to the main thread for the callback. register checks for a
 * ready SIM, sends one SMS with a hashed random password, a random code and the app key, then
 * polls the check URL with that code. A network or parse failure also ends as errno 9999.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One-key registration with the phone's own number: sends a registration SMS (MD5 of a random
 * password, a random code and the app key) to the registration number, then asks the open API
 * for the outcome every 5 s for up to 30 s. The outcome reaches the callback on the main thread
 * as "result": {"errno", "mobile", "randpwd", "qid", "tmptoken"} (errno 9997: no SIM, 9999: no
 * answer).
 */
public final class OneKeyLoginRequester {

    private static final String TAG = "OneKeyLoginRequester";
    private static final String REGISTER_NUMBER = "10690133601";
    private static final String CHECK_URL = "https://openapi.example/internal/check_is_mobile_register_succ.json?rand_code=";
    private static final SecureRandom random = new SecureRandom();

    public OneKeyLoginRequester() {
    }

    public void request(final Context context, final Intent intent, final LoginViewContract callback) {
        // The handler is created here, so the callback always runs on the main thread, whatever
        // thread called request.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The SMS send and up to about 30 s of polling block this worker thread only.
                final String result = register(context, intent);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Map params = new HashMap();
                        params.put("result", result);
                        callback.onPhoneCheckResult(params);
                    }
                });
            }
        }).start();
    }

    private static String register(Context context, Intent intent) {
        JSONObject result = new JSONObject();
        try {
            TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (phone == null || phone.getSimState() != TelephonyManager.SIM_STATE_READY) {
                result.put("errno", 9997);
                return result.toString();
            }
            // A six-digit password from 100000 to 999999, since nextInt(900000) gives 0 to 899999.
            String password = String.valueOf(100000 + random.nextInt(900000));
            // Setting the top bit always gives 16 hex digits; for example 0x1 becomes
            // 8000000000000001.
            String randCode = Long.toHexString(random.nextLong() | Long.MIN_VALUE);
            String body = Md5Util.md5(password) + "##" + randCode + "##" + IntentParams.getAppKey(intent);
            SmsManager.getDefault().sendTextMessage(REGISTER_NUMBER, null, body, null, null);
            PluginLog.debug(TAG, "sms sent, code " + randCode);

            HttpAgent agent = HttpAgentImpl.getInstance(context, IntentParams.getInsdkVersion(intent));
            long start = System.currentTimeMillis();
            // Polls until 30 s have passed, sleeping 5 s between tries: about six requests, at 0,
            // 5, 10, 15, 20 and 25 s plus request time.
            while (System.currentTimeMillis() - start < 30000) {
                String content = agent.doGetHttpResp(CHECK_URL + randCode);
                if (!TextUtils.isEmpty(content)) {
                    JSONObject ret = new JSONObject(content).getJSONObject("content").getJSONObject("ret");
                    int errno = ret.getInt("regist_errno");
                    // A regist_errno of 9999 means not finished yet; any other value ends polling
                    // and is reported with the generated password.
                    if (errno != 9999) {
                        result.put("errno", errno);
                        result.put("mobile", ret.optString("mobile_phone_number"));
                        result.put("randpwd", password);
                        result.put("qid", ret.optString("qid"));
                        result.put("tmptoken", ret.optString("tmptoken"));
                        return result.toString();
                    }
                }
                Thread.sleep(5000);
            }
            result.put("errno", 9999);
        } catch (Exception e) {
            PluginLog.debug(TAG, "one-key register failed: " + e);
            try {
                result.put("errno", 9999);
            } catch (Exception ignored) {
                // cannot happen for a plain key
            }
        }
        return result.toString();
    }
}
