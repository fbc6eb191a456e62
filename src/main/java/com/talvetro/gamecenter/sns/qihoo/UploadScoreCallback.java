/*
 * Response listener for the score upload that only logs the raw response at debug level; it
 * neither parses the data nor reports to any caller.
 */
package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.lib.util.LibLog;

final class UploadScoreCallback implements QihooSns.ResponseListener {
    final QihooSnsManager owner;

    UploadScoreCallback(QihooSnsManager qihooSnsManager) {
        this.owner = qihooSnsManager;
    }

    @Override
    public final void onFinished(String data) {
        LibLog.debug("QihooInternal", "doQihooSdkUploadScore onFinished data=>" + data);
    }
}
