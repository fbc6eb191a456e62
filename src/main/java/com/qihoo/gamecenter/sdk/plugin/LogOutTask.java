/*
 * Logs the current user out on a background thread. Before clearing the login state, it marks the
 * current account's remembered password as "auto" in the stored list. It then clears the cookie,
 * the stored qt and the current user, and always returns a success JSON.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

final class LogOutTask extends AsyncTask {
	final LogOutService owner;
	final IDispatcherCallback callback;

	LogOutTask(LogOutService logoutService, IDispatcherCallback idc) {
		owner = logoutService;
		callback = idc;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String currentAccount = SharedPrefs.getLoginCurrentUser(owner.context);
		// With no current user, the remembered lists stay untouched and only the login state is
		// cleared.
		if (currentAccount != null && !TextUtils.isEmpty(currentAccount)) {
			String accounts = SharedPrefs.getMemoryUsername(owner.context);
			String passwords = SharedPrefs.getMemoryPassword(owner.context);

			if (!TextUtils.isEmpty(accounts)) {
				String[] usernameArray = accounts.split("\\|");
				String[] userpasswordArray = passwords.split("\\|");
				StringBuffer resuserpassword = new StringBuffer();
				// Names and passwords are parallel lists split on "|", and only positions present
				// in both are checked. Example: names "a|b", passwords "p1|p2|p3" and current user
				// "b" give "p1|auto", then the tail "|p3", saved as "p1|auto|p3".
				int minlength = Math.min(usernameArray.length,
						userpasswordArray.length);
				int i = 0;
				for (i = 0; i < minlength; i++) {
					if (currentAccount.equals(usernameArray[i])) {
						// 当前账号的密码项标记为 "auto"
						userpasswordArray[i] = "auto";
					}
					if (resuserpassword.length() == 0) {
						resuserpassword.append(userpasswordArray[i]);
					} else {
						resuserpassword.append("|" + userpasswordArray[i]);
					}
				}
				// Passwords beyond the last name are kept unchanged so the saved list keeps its
				// length.
				for (; i < userpasswordArray.length; i++) {
					resuserpassword.append("|" + userpasswordArray[i]);
				}
				// 保存密码到缓存
				if (resuserpassword.length() > 0) {
					SharedPrefs.saveMemoryPassword(owner.context,resuserpassword.toString());
				}
			}
		}

		/*
		 * 清除登录态
		 */
		CookieUtils.cookie = null;

		// Together with the cookie reset above, this leaves no qt for a later login attempt to
		// reuse.
		SharedPrefs.putPluginString(owner.context, "qt_login_qt", "");
		SharedPrefs.removeLoginCurrentUser(owner.context);

		String logoutok = "{\"errno\":0, \"errmsg\":\"logout ok\"}";

		return logoutok;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String ret = (String) result;
		PluginLog.debug("Plugin.LogOutTask", "LogoutTask result is " + ret);
		if (callback != null) {
			if (ret == null) {
				String logoutok = "{\"errno\":1, \"errmsg\":\"logout failed\"}";
				callback.onFinished(logoutok);
			} else {
				callback.onFinished(ret);
			}
		}

	}
}
