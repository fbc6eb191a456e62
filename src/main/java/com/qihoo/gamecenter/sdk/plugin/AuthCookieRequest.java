/*
 * Sends a login-info request that carries one fixed "authorize" parameter and a cookie value built
 * from the launching intent, and hands back the raw response string.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public final class AuthCookieRequest extends PluginTask {

	private String cookie;
    private ArrayList params;

    public AuthCookieRequest(Context context, Intent intent){
		super(context, intent);
		cookie = LoginUrls.buildAuthorizeUrl(intent);
		params  =  new ArrayList();
		params.add(new BasicNameValuePair("authorize", "sdk_by_cookie"));
	}

	@Override
	protected final String buildResult(){
		// The constant 2 is passed to doGetLoginInfo as given, and its string result goes back
		// unchanged, null included.
		String result =  requestClient.doGetLoginInfo(params, cookie, 2);
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] obj)
	{
		return buildResult();
	}
}
