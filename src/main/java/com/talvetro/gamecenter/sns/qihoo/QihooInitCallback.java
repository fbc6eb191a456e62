/*
 * Forwards the SDK's init completion to DGCInternal.onQihooInitFinished and ignores the result
 * string; initSdk registers it with QihooSns.init.
 */
package com.talvetro.gamecenter.sns.qihoo;

final class QihooInitCallback implements QihooSns.SdkCallback {
    final QihooSnsManager manager;
    
    QihooInitCallback(QihooSnsManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onFinished(String result) {
        manager.dgcInternal.onQihooInitFinished();
    }
}
