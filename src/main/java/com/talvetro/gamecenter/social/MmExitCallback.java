/*
 * Adapts the billing library's game-exit callback to DGC.ExitCallback. Each of the two events logs
 * a line tagged "DGCInternal" when DebugConfig.DEBUG is on, then forwards to the matching method
 * of the wrapped callback, if one was supplied.
 */
package com.talvetro.gamecenter.social;

import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.config.DebugConfig;

final class MmExitCallback implements GameInterface.GameExitCallback {

	final DGCInternal internal;

	private final DGC.ExitCallback callback;

	MmExitCallback(DGCInternal internal, DGC.ExitCallback callback) {
		this.internal = internal;
		this.callback = callback;
	}

	public final void onConfirmExit() {
		if (DebugConfig.DEBUG) {
			Log.i("DGCInternal", "mm-onConfirmExit");
		}
		if (callback != null) {
			callback.onConfirmExit();
		}
	}

	public final void onCancelExit() {
		if (DebugConfig.DEBUG) {
			Log.i("DGCInternal", "mm-onCancelExit");
		}
		if (callback != null) {
			callback.onCancelExit();
		}
	}
}
