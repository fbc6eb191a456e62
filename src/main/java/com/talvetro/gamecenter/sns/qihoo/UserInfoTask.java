package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.gamecenter.QihooUserInfo;
import com.talvetro.lib.internal.ResponseReader;
import com.talvetro.lib.internal.ServerApi;
import com.talvetro.lib.internal.ServerError;
import com.talvetro.lib.util.LibLog;

/**
 * Runnable that fetches the signed-in user's profile over HTTP and reports it to the callback. It
 * blocks for up to the request timeout, so it is meant to run off the UI thread.
 */
final class UserInfoTask implements Runnable {
    private final QihooSnsManager.UserInfoCallback listener;
    final QihooSnsManager owner;

    UserInfoTask(QihooSnsManager qihooSnsManager, QihooSnsManager.UserInfoCallback listener) {
        this.owner = qihooSnsManager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // A missing stored token is sent as an empty access_token rather than aborting, so the
        // server's error comes back through the ServerError path below.
        String textString = this.owner.dgcInternal.getString("qihoo_token");
        String strUrl = "https://openapi.360.cn/user/me.json?access_token=" + (textString == null ? "" : textString) + "&fields=id,name,avatar,sex,area,nick";
        // the access token is masked in the log
        LibLog.debug("QihooInternal", "doQihooSdkGetUserInfo url = " + strUrl.replace("access_token=" + (textString == null ? "" : textString), "access_token=***"));
        ServerApi.RequestBuilder libHttpRequest = new ServerApi.RequestBuilder();
        libHttpRequest.setMethod("GET");
        // The timeout is in milliseconds: 10000L is ten seconds.
        libHttpRequest.setTimeout(10000L);
        libHttpRequest.setUrl(strUrl);
        ResponseReader expect = new ResponseReader(libHttpRequest.build().execute(ServerApi.getHttpClient()));
        // The result is either a ServerError or the raw response body. Any ServerError is reported
        // to the callback as a null profile.
        Object demand = expect.read(-1);
        if (demand instanceof ServerError) {
            if (this.listener != null) {
                this.listener.onUserInfo(null);
                return;
            }
            return;
        }
        // The parser's output is used without a null check. If parsing returns null, the toString
        // call two lines down throws.
        QihooUserInfo info = this.owner.parseUserInfo(demand.toString());
        LibLog.debug("QihooInternal", "QihooUserInfo " + demand.toString());
        LibLog.debug("QihooInternal", "QihooUserInfo" + info.toString());
        // The listener is optional. Without one, the fetched profile is only logged.
        if (this.listener != null) {
            this.listener.onUserInfo(info);
        }
    }
}
