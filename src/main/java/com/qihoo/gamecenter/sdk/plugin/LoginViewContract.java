/*
 * A one-method callback through which one-key registration reports back; OneKeyLoginRequester
 * calls it on the main thread.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.Map;

/**
 * Receives the outcome of a one-key (phone number) registration check (OneKeyLoginRequester):
 * params "result" is a JSON text with "errno" (0 registered, 1037 number already used, 9997 no
 * SIM, other: no number) and "mobile", "randpwd", "qid", "tmptoken".
 */
public interface LoginViewContract {
    void onPhoneCheckResult(Map params);
}
