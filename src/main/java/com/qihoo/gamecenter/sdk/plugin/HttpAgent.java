/*
 * The contract for the plug-in's network calls; each takes a URL and returns the reply as a
 * string, and the form and login calls also take a parameter list.
 */
package com.qihoo.gamecenter.sdk.plugin;

import java.util.ArrayList;

/**
 * The plug-in's HTTP calls; HttpAgentImpl is the one implementation.
 */
public interface HttpAgent {
    String doGetHttpResp(String url);

    String doGetVerifyBitmap(String url, String vtGuid);

    String doPostHttpResp(ArrayList params, String url);

    String doGetLoginInfo(ArrayList params, String url, int loginType);

    String doPostHeadshotHttpResp(String url, String body);
}
