/*
 * Runnable posted to the main thread by DismissThenStartRunnable that calls startPage on its
 * WebNav.
 */
package com.talvetro.gamecenter.ui;

final class StartPageRunnable implements Runnable {
	final DismissThenStartRunnable parent;

	StartPageRunnable(DismissThenStartRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.webNav.startPage();
	}
}
