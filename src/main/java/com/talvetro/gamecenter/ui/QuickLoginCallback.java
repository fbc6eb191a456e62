/*
 * Callback for the quick-registration request sent by QuickLoginClickListener. On success it
 * stores the returned token pair, turns on auto login and starts a login whose outcome goes to
 * QuickLoginResultListener together with the generated credentials. On failure it hides the
 * progress and shows the quick-login failure text followed by the error message.
 */
package com.talvetro.gamecenter.ui;

import com.talvetro.gamecenter.bean.QuickRegisterResult;
import com.talvetro.gamecenter.social.DGCInternal;
import com.talvetro.lib.internal.BaseInfo;
import com.talvetro.lib.internal.ResponseCallback;

final class QuickLoginCallback implements ResponseCallback {
    private final String account;
    final QuickLoginClickListener parent;
    private final String password;

    private final DGCInternal dgc;


    QuickLoginCallback(QuickLoginClickListener ls, DGCInternal dgc, String password, String username) {
        this.parent = ls;
        this.dgc = dgc;
        this.password = password;
        this.account = username;
    }

    @Override
    public final void onSuccess(Object obj) {
        // 快速登录成功后，会收到此回调
        final QuickRegisterResult login = (QuickRegisterResult) obj;
        dgc.setAccessToken(login.token);
        dgc.setRefreshToken(login.tokenSecret);
        dgc.setAutoLogin(true);
        // The tokens reach dgc through both the separate setters and the two-argument overload,
        // all before login is called.
        dgc.setAccessToken(login.token, login.tokenSecret);
        // The same generated password and username are passed along, so the result listener can
        // store and report them after login.
        dgc.login(new QuickLoginResultListener(this, dgc, password, account), true, false);
    }

    @Override
    public final void onFail(BaseInfo error) {
        // 快速登录失败，会收到此回调
    	parent.owner.dismissOnMainThread();
        // The toast reads as the localized failure text, then ", ", then the mapped error message.
        parent.owner.showToast(new StringBuilder(
                String.valueOf(this.dgc.getString("chat_quickly_login_failed"))).append(", ").append(
                this.dgc.getErrorMessage(error)).toString());
    }

}
