/*
 * Logs in with a qt value passed in by the caller. The constructor puts that value into the shared
 * CookieUtils.cookie, and the background step requests the user info URL. The main-thread step
 * keeps the cookie only when the reply had errno 0. Before delivery, the reply's content.data
 * object is renamed to content.user.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public final class LoginByQTTask extends PluginTask {
    private boolean loggedIn = false;

    public LoginByQTTask(Context context, Intent intent, String qt) {
        super(context, intent);
        if(qt != null)
        {
            PluginLog.debug("LoginByQTTask", "cookie is: ***");
        }

        // Set even when qt is null, which clears any cookie already held.
        CookieUtils.cookie = qt;
    }

    /**
     * Expects {"content":{"errno":0,"data":{...}}}; on errno 0 it sets loggedIn and moves data
     * under the key "user". Any other errno, a missing content object, or an unparsable or null
     * reply leaves the response as it was.
     */
    private String convertResponse(String response) {
        try {
            JSONObject jsonobj = new JSONObject(response);
            JSONObject jsonObject = jsonobj
                    .getJSONObject("content");
            int errno = jsonObject.optInt("errno", -1);
            if (errno == 0) {
                loggedIn = true;
                JSONObject data = jsonObject.getJSONObject("data");
                jsonObject.remove("data");
                jsonObject.put("user", data);
                response = jsonobj.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PluginLog.debug("LoginByQTTask", (new StringBuilder("convert ret: ")).append(response)
                .toString());
        return response;
    }

    @Override
    protected final String buildResult() {
        String channel = IntentParams.getInsdkVersion(intent);
        String url = LoginUrls.buildUserInfoUrl(channel);
        PluginLog.debug(
                "LoginByQTTask",
                (new StringBuilder("url: ")).append(url).toString());
        String ret = requestClient.doGetLoginInfo(null, url, 1);
        PluginLog.debug("LoginByQTTask",
                (new StringBuilder("svr ret :")).append(ret).toString());
        return convertResponse(ret);
    }

    @Override
    protected final void deliverResult(String response) {
        super.deliverResult(response);
        // Runs on the main thread after doInBackground, so convertResponse has already set
        // loggedIn.
        if (!loggedIn) {
            CookieUtils.cookie = null;
        }
        resultListener.handleResult(response, context);
    }

    @Override
    protected final Object doInBackground(Object as[]) {
        return buildResult();
    }

    /**
     * Overrides PluginTask.onPostExecute so the listener is called once, from deliverResult,
     * rather than twice.
     */
    @Override
    protected final void onPostExecute(Object obj) {
        deliverResult((String) obj);
    }
}
