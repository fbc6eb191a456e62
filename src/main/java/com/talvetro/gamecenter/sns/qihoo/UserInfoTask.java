package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.gamecenter.QihooUserInfo;
import com.talvetro.lib.internal.ResponseParser;
import com.talvetro.lib.internal.HttpClient2;
import com.talvetro.lib.internal.BaseInfo;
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
        // server's error comes back through the BaseInfo path below.
        String textString = this.owner.dgcInternal.getPrefString("qihoo_token");
        String strUrl = "https://openapi.360.cn/user/me.json?access_token=" + (textString == null ? "" : textString) + "&fields=id,name,avatar,sex,area,nick";
        // the access token is masked in the log
        LibLog.debug("QihooInternal", "doQihooSdkGetUserInfo url = " + strUrl.replace("access_token=" + (textString == null ? "" : textString), "access_token=***"));
        HttpClient2.HttpRequestBuilder libHttpRequest = new HttpClient2.HttpRequestBuilder();
        libHttpRequest.setMethod("GET");
        // The timeout is in milliseconds: 10000L is ten seconds.
        libHttpRequest.setTimeout(10000L);
        libHttpRequest.setUrl(strUrl);
        ResponseParser expect = new ResponseParser(libHttpRequest.build().execute(HttpClient2.getDefaultClient()));
        // The result is either a BaseInfo or the raw response body. Any BaseInfo is reported
        // to the callback as a null profile.
        Object demand = expect.parse(-1);
        if (demand instanceof BaseInfo) {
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
