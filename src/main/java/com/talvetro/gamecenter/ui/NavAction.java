package com.talvetro.gamecenter.ui;

/**
 * Action of a navigation page.
 */
public abstract class NavAction {

	/**
	 * This method is empty and private, so nothing can call it.
	 */
	private static void resetState() {
	}

	/**
	 * Called when entering the screen.
	 */
	public abstract void onEnter();

	/**
	 * Called when exiting the screen.
	 */
	public abstract void onExit();

}
