/*
 * Runnable that passes a fixed message to the owner's navigator when run, so the dispatch happens
 * on whatever thread executes it.
 */
package com.talvetro.gamecenter.ui;

final class DispatchRunnable implements Runnable {
	private final String message;
	final NativeObject owner;

	DispatchRunnable(NativeObject nativeObject, String message) {
		this.owner = nativeObject;
		this.message = message;
	}

	@Override
	public final void run() {
		owner.navigator.dispatch(message);
	}
}
