/*
 * Plain holder of the two SMS payment limits, filled by SmsLimitsLoader. Every field starts at
 * false or zero, which leaves both limits off.
 */
package com.talvetro.gc.sms;

/**
 * Limits of SmsFilterRule. failed: too many failed SMS payments (maxCount) block the channel for
 * effectiveSecs of play time after the last one. ok: within windowSecs, paid SMS reaching minAmount
 * or minCount block the channel for effectiveSecs of play time after the last one.
 */
public final class SmsLimits {
	public static final class Failed {
		public boolean enabled;
		public int maxCount;
		public long effectiveSecs;
	}

	public static final class Ok {
		public boolean enabled;
		public long windowSecs;
		public float minAmount;
		public int minCount;
		public long effectiveSecs;
	}

	/**
	 * These are final and created here, so the loader fills them in place and they are never null.
	 */
	public final Failed failed = new Failed();
	public final Ok ok = new Ok();
}
