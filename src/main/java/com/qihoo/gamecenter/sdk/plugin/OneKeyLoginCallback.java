/*
 * Turns the JSON text from OneKeyLoginRequester into a LoginCallback event for the panel's host.
 * It hides the panel's progress first, then maps each errno to an event with the fields that
 * event's panel needs.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.login.view.OneKeyLoginDlg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Ends the one-key panel's registration: hides the progress and tells the login host the
 * outcome (5 registered, 6 number already used, 7 no SIM or no number), as the login panel does.
 */
public final class OneKeyLoginCallback implements LoginViewContract {

    final OneKeyLoginDlg dlg;

    public OneKeyLoginCallback(OneKeyLoginDlg dlg) {
        this.dlg = dlg;
    }

    @Override
    public void onPhoneCheckResult(Map params) {
        if (OneKeyLoginDlg.getLoginProgress(dlg) != null) {
            OneKeyLoginDlg.getLoginProgress(dlg).hide();
        }
        LoginCallback host = OneKeyLoginDlg.getCallback(dlg);
        Map map = new HashMap();
        try {
            // The "result" entry is JSON text built by OneKeyLoginRequester.
            JSONObject result = new JSONObject((String) params.get("result"));
            switch (result.getInt("errno")) {
            case 0:
                map.put("mobile_phone_number", result.getString("mobile"));
                map.put("mobile_password", result.getString("randpwd"));
                map.put("qid", result.getString("qid"));
                map.put("register_type", "4");
                host.onEvent(5, map);
                break;
            case 1037:
                map.put("mobile_phone_number", result.getString("mobile"));
                // For 1037 the temporary token is carried in mobile_password, the key event 5 uses
                // for the password.
                map.put("mobile_password", result.getString("tmptoken"));
                host.onEvent(6, map);
                break;
            case 9997:
                map.put("dlgtype", "nosim");
                host.onEvent(7, map);
                break;
            // Any other errno, including 9999 for no answer, is reported as no phone number.
            default:
                map.put("dlgtype", "nophonenum");
                host.onEvent(7, map);
                break;
            }
        } catch (Exception e) {
            map.put("dlgtype", "nophonenum");
            host.onEvent(7, map);
        }
    }
}
