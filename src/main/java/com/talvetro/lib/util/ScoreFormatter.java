/*
 * Formats scores through one shared DecimalFormat held by a lazily created singleton. Both
 * getInstance and format are synchronized because DecimalFormat keeps internal state between
 * calls.
 */
package com.talvetro.lib.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Writes scores as plain decimal text: no exponent, no grouping, at most two decimals, no
 * trailing zeros ("1500", "12.5").
 */
public final class ScoreFormatter {
	private static ScoreFormatter instance;

	/**
	 * Locale.US symbols keep the decimal separator at '.' whatever the device locale, so 2.10
	 * gives "2.1".
	 */
	private final DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));

	private ScoreFormatter() {
	}

	public static synchronized ScoreFormatter getInstance() {
		if (instance == null) {
			instance = new ScoreFormatter();
		}
		return instance;
	}

	public final synchronized String format(float score) {
		return format.format(score);
	}
}
