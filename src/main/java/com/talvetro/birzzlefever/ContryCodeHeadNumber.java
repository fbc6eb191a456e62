/*
 * Looks up rows of a fixed country table by index for the spinner text and dialling prefix, or
 * finds a row from a country code or prefix through indexOf.
 */
package com.talvetro.birzzlefever;

/**
 * Table of countries and their international dialling prefixes ("head numbers"), in the order the
 * phone number dialog's country spinner shows them.
 */
public class ContryCodeHeadNumber {

	// ISO 3166 country code, display name, dialling prefix
	private static final String[][] COUNTRIES = {
		{ "KR", "Korea", "82" },
		{ "CN", "China", "86" },
		{ "JP", "Japan", "81" },
		{ "TW", "Taiwan", "886" },
		{ "HK", "Hong Kong", "852" },
		{ "US", "United States", "1" },
		{ "FR", "France", "33" },
		{ "DE", "Germany", "49" },
		{ "SE", "Sweden", "46" },
		{ "ES", "Spain", "34" },
		{ "GB", "United Kingdom", "44" },
	};

	public ContryCodeHeadNumber() {
	}

	public int getCount() {
		return COUNTRIES.length;
	}

	/** Spinner text of entry i, e.g. "Korea (+82)". */
	public String getDisplayName(int i) {
		// Throws ArrayIndexOutOfBoundsException for i outside 0 to getCount() - 1.
		return COUNTRIES[i][1] + " (+" + COUNTRIES[i][2] + ")";
	}

	/** Dialling prefix of entry i without "+", e.g. "82". */
	public String getHeadNumber(int i) {
		return COUNTRIES[i][2];
	}

	/**
	 * Index of the entry whose country code ("KR") or dialling prefix ("82", "+82") is given,
	 * or -1 when none matches.
	 */
	public int indexOf(String code) {
		if (code == null) {
			return -1;
		}
		String strCode = code.trim();
		// Only one leading plus is dropped, so "+82" and "82" both find row 0.
		if (strCode.startsWith("+")) {
			strCode = strCode.substring(1);
		}
		for (int i = 0; i < COUNTRIES.length; i++) {
			// Country codes compare ignoring case ("kr" matches), prefixes exactly; the first
			// matching row wins, so a prefix shared by two rows always gives the earlier one.
			if (COUNTRIES[i][0].equalsIgnoreCase(strCode) || COUNTRIES[i][2].equals(strCode)) {
				return i;
			}
		}
		return -1;
	}
}
