/*
 * Logs in through an AccountService. The caller's package, mid, SDK version, account type, login
 * URL and authorize URL go to authorize, which fills a two-slot result array. Slot 1 holds JSON
 * whose qt and qid are stored through CookieUtils, and whose auth_code and state become the task's
 * result. There is no onPostExecute here, so PluginTask delivers the result to the listener.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginByServiceTask extends PluginTask {
    private LoginConfig loginParams;
    private AccountService authService;

    public LoginByServiceTask(Context context, Intent intent,
            LoginConfig params, AccountService service) {
        super(context, intent);
        loginParams = params;
        authService = service;
    }

    /**
     * Builds {"errno":err} and adds data with code and state only when err is 0. Example: 0 with
     * {"auth_code":"c1","state":"s1"} gives {"errno":0,"data":{"code":"c1","state":"s1"}}. If
     * either field is missing, the JSONException is caught and the output is just {"errno":0}.
     */
    private static String convertJsonString(int err, String authResult) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("errno", err);
            if(err == 0)
            {
                JSONObject jsonObject = new JSONObject();
                JSONObject j = new JSONObject(authResult != null ? authResult : "{}");
                jsonObject.put("code", j.getString("auth_code"));
                jsonObject.put("state", j.getString("state"));
                obj.put("data", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String response = obj.toString();
        PluginLog.debug("LoginByServiceTask",
                (new StringBuilder("convertJsonString: ")).append(response)
                        .toString());
        return response;
    }

    @Override
    protected final String buildResult() {
        String ret = null;
        // Without a service the result stays null and goes to the listener as is.
        if (authService != null) {
            final String callerPkgName = context.getPackageName();
            final String mid = loginParams.getMid();
            final String sdkVersion = IntentParams.getInsdkVersion(intent);
            final int callerAccountType = AccountUtils.checkAccountType(mid);
            
            String loginUrl = LoginUrls.getLoginUrl(loginParams, intent);
            final String authUrl = LoginUrls.buildAuthorizeUrl(intent);
            // Filled by the remote call; either slot may still be null, which the logging below
            // allows for.
            String authResult[] = new String[2];
            try {
				int errno = authService.authorize(callerPkgName, mid, sdkVersion, callerAccountType,loginUrl,
				          authUrl, authResult);
				
				String result0 = authResult[0] != null?authResult[0]:"null";
				PluginLog.debug("LoginByServiceTask",(new StringBuilder("result[0]=")).append(result0).toString());
				
				String result1 = authResult[1] != null?authResult[1]:"null";
				PluginLog.debug("LoginByServiceTask",(new StringBuilder("result[1]=")).append(result1).toString());

				String response = (String)authResult[1];
				Context ctx = context;
				
				// save cookie
		    	try {
					JSONObject jsonObject = new JSONObject(response != null ? response : "{}");
					if (jsonObject.has("qt")) {
						String cookie = jsonObject.getString("qt");
						PluginLog.debug("CookieUtils", "saveCookie(String cookie, String separator) --> separator=;\uff0c Cookie = ***");
						if (!TextUtils.isEmpty(cookie)) {
							// Only a qt containing ";" is split and saved; a single value without
							// ";" is not stored here.
							if (cookie.indexOf(";") != -1) {
								String[] cookies = null;
								cookies = cookie.split(";");
								CookieUtils.saveCookies(cookies);
							}
						}
					}
					// The qid is saved on its own, whether or not a qt was present.
					if (jsonObject.has("qid")) {
						String qid = jsonObject.getString("qid");
						CookieUtils.saveQid(ctx, qid);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
                PluginLog.debug("LoginByServiceTask",(new StringBuilder("errno:")).append(errno).toString());
                // A RemoteException skips this line and leaves ret null.
                ret = convertJsonString(errno, response).toString();
            } catch (RemoteException e) {
            	e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    protected final Object doInBackground(Object as[]) {
        return buildResult();
    }
}
