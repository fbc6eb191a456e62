/*
 * Holds only the callback type for a picked item's text and value; the private constructor blocks
 * instances.
 */
package com.talvetro.lib.util;

/**
 * Choice list of the web pages; the page gets the picked item through OnItemSelectedListener.
 */
public final class SelectDialog {
	public interface OnItemSelectedListener {
		public void onItemSelected(String text, String value);
	}

	private SelectDialog() {
	}
}
