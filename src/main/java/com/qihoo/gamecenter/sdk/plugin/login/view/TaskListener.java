/*
 * The callback for leaving a login sub-screen, carrying an exit code and optional data.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import java.util.Map;

/**
 * Told when a login sub-screen (find password, auto-login progress) is left: code 2 back or
 * cancel, 3 close.
 */
public interface TaskListener {
    void onFinish(int code, Map data);
}
