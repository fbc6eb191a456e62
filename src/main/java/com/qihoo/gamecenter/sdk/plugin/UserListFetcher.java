/*
 * Background thread that asks the account service for the user list of the calling package and app
 * key, then passes the accounts to the listener as an array. The listener gets the split account
 * list on success. It gets null when there is no service, the errno is non-zero, the JSON cannot
 * be parsed, or the remote call fails.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserListFetcher extends Thread {

	public UserListFetcher(AccountRequest ar, ActionListener listener) {
		request = ar;
		callback = listener;
	}
	
	@Override
	public final void run() {

		if (null != request.service) {
			String pkgname = request.context.getPackageName();
			String appKey = IntentParams.getAppKey(request.intent);
			String[] resultArray = new String[2];
			try {
				// Passes 10 and a two-slot array that the service fills. Only slot 1, the JSON
				// text, is used for more than logging.
				int errno = request.service.getUserList(pkgname, appKey, 10, resultArray);
				PluginLog.debug("AccountAgent", "AccountService.getUserList errno="+errno);
				if ( 0 == errno ) {
					String accountsStr;
					PluginLog.debug("AccountAgent", "result[0]=" + ((resultArray[0]!=null) ? resultArray[0] : "null"));
					PluginLog.debug("AccountAgent", "result[1]=" + ((resultArray[1]!=null) ? resultArray[1] : "null"));

					String result = resultArray[1];
					try {
						JSONObject jsonObj = new JSONObject(result);
						accountsStr = jsonObj.getString("account");

						PluginLog.debug("USER_LIST", "统一登录器的用户(最近在前):" + accountsStr);
						// Accounts are separated by ';', so "a;b" gives {"a","b"}. An empty string
						// gives one empty entry.
						String[] accountsArr = accountsStr.split(";");
						
						callback.onResult(accountsArr);
						// Returning here skips the null callback below, so on success the listener
						// is called once.
						return;
					} catch (JSONException e) {
						e.printStackTrace();
						PluginLog.debug("USER_LIST", "统一登录器的用户(最近在前): 空");
					}
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Every path that did not return above ends here with null.
		callback.onResult(null);
	}

    final ActionListener callback;
    final AccountRequest request;
}
