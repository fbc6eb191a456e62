/*
 * Fills the manager's stored userInfo from a response's "data" object, setting its nickname, user
 * name and displayName, then passes the raw response to a ResultCallback.
 */
package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.lib.util.LibLog;

import org.json.JSONObject;

final class NickInfoCallback implements QihooSns.ResponseListener {
    final QihooSnsManager owner;
    private final QihooSnsManager.ResultCallback listener;

    NickInfoCallback(QihooSnsManager qihooSnsManager, QihooSnsManager.ResultCallback callback) {
        this.owner = qihooSnsManager;
        this.listener = callback;
    }

    @Override
    public final void onFinished(String data) {
        LibLog.debug("QihooInternal", "doQihooSdkAgreeAddFriend onFinished data=>" + data);
        try {
            // Parse errors, including a null userInfo on the manager, are logged and swallowed;
            // the callback still receives the raw data, so a non-null result does not prove the
            // names were set.
            JSONObject dataObject = new JSONObject(data).getJSONObject("data");
            String nickName = dataObject.getString("nick");
            String userName = dataObject.getString("no_self_display_nick");
            this.owner.userInfo.setNickName(nickName);
            this.owner.userInfo.setUserName(userName);
            this.owner.userInfo.displayName = nickName;
        } catch (Exception e) {
            LibLog.error("QihooInternal", "", e);
        }
        if (this.listener != null) {
            this.listener.onResult(data);
        }
    }
}
