/*
 * Runnable that SnsManager posts when the last login type matches neither network, so the
 * bilateral-friends listener's onFailed runs when the task runs.
 */
package com.talvetro.gamecenter.sns;

import com.talvetro.gamecenter.DGC;

final class BilateralFailureTask implements Runnable {

    final SnsManager Outer;


    private final DGC.OnGetBilateralSnsPlayerListener listener;

    BilateralFailureTask(SnsManager snsManager, DGC.OnGetBilateralSnsPlayerListener callback) {
        Outer = snsManager;
        listener = callback;
    }

	@Override
	public final void run() {
		listener.onFailed();
	}
    
}
