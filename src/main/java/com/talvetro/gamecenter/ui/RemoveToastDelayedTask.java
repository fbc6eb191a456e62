/*
 * Runnable that removes a FloatToast's layout from its WindowManager, skipping a toast that has no
 * layout.
 */
package com.talvetro.gamecenter.ui;

final class RemoveToastDelayedTask implements Runnable {

	final FloatToast toast;

	RemoveToastDelayedTask(FloatToast toast) {
		this.toast = toast;
	}

	public final void run() {
		if (toast.layout != null)
			toast.windowManager.removeView(toast.layout);
	}
}
