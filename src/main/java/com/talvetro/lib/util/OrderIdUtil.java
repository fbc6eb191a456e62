/*
 * Builds order ids from the current time, formatted to the millisecond, followed by a random
 * three-digit suffix padded with zeros.
 */
package com.talvetro.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * New order ids: the local time to the millisecond (yyyyMMddHHmmssSSS) and three random digits,
 * 20 digits in all, never starting with 9 (ids starting with 9 are charge orders).
 */
public final class OrderIdUtil {
	private static final Random RANDOM = new Random();
	private static String last;

	private OrderIdUtil() {
	}

	public static synchronized String newOrderId() {
		String id;
		// The loop draws again while the id equals the last one handed out. Only the immediately
		// previous id is compared, and synchronized keeps last consistent across threads.
		do {
			id = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date())
					+ String.format(Locale.US, "%03d", RANDOM.nextInt(1000));
		} while (id.equals(last));
		last = id;
		return id;
	}
}
