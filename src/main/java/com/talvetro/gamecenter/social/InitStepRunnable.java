/*
 * Counts one finished initialization step under initLock and, when the count reaches the total,
 * tells the init listener once and shows activation. The total is set on the first step: 3 when
 * QihooSns reports itself available, otherwise 2.
 */
package com.talvetro.gamecenter.social;

import com.talvetro.gamecenter.sns.qihoo.QihooSns;

final class InitStepRunnable implements Runnable {
	InitStepRunnable( DGCInternal dgcInternal ) {
		this.dgcInternal = dgcInternal;
	}


	@Override
	public final void run() {
		synchronized( dgcInternal.initLock ) {
			// The number of init steps depends on whether the Qihoo SNS is available
			if ( dgcInternal.initTotal == 0 ) {
				if ( QihooSns.getInstance( dgcInternal.getActivity() ).isAvailable() ) {
					dgcInternal.initTotal = 3;
				} else {
					dgcInternal.initTotal = 2;
				}
			}
			dgcInternal.initCount = dgcInternal.initCount + 1;
			// Example: with a total of 2, the second run makes initCount 2 and fires onFinishInit;
			// initPending is then cleared so no later step can fire it again.
			if ( dgcInternal.initCount == dgcInternal.initTotal && dgcInternal.initListener != null ) {
				if ( dgcInternal.initPending ) {
					dgcInternal.initListener.onFinishInit();
					dgcInternal.initPending = false;
					dgcInternal.showActivation();
				}
			}
		}
	}


	final DGCInternal dgcInternal;
}
