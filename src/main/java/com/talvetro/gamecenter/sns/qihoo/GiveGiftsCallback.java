/*
 * Response listener for the gift request that only logs the raw response at debug level; it
 * neither parses the data nor notifies anyone.
 */
package com.talvetro.gamecenter.sns.qihoo;

import com.talvetro.lib.util.LibLog;

final class GiveGiftsCallback implements QihooSns.ResponseListener {
    final QihooSnsManager owner;

    GiveGiftsCallback(QihooSnsManager qihooSnsManager) {
        this.owner = qihooSnsManager;
    }

    @Override
    public final void onFinished(String data) {
        LibLog.debug("QihooInternal", "doQihooSdkGiveGifts onFinished data=>" + data);
    }
}
