/*
 * Reads a JSON value into a Date for the subclass's set, accepting numbers, numeric text or
 * formatted text. It writes the subclass's Date back as whole seconds.
 */
package com.talvetro.gc.property;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Accessor of a Date field. The server sends times as seconds since the epoch (a value of
 * 10^11 or more is taken as milliseconds), or as text "yyyy-MM-dd HH:mm:ss". Dates are written
 * back as seconds.
 */
public abstract class DateField extends PropertyAccessor {

	/**
	 * The size of the number alone tells the unit: 1500000000 is below the threshold and becomes
	 * 1500000000000 ms, while 1500000000000 stays as is.
	 */
	private static final long MILLIS_THRESHOLD = 100000000000L;

	protected DateField(String name) {
		super(name);
	}

	public abstract void set(Property owner, Date value);

	public abstract Date get(Property owner);

	@Override
	public void read(Property owner, JSONObject json, String key) throws JSONException {
		Object value = json.get(key);
		Date date = null;
		if (value instanceof Number) {
			date = fromNumber(((Number) value).longValue());
		} else {
			String text = value.toString().trim();
			try {
				date = fromNumber(Long.parseLong(text));
			} catch (NumberFormatException e) {
				try {
					// The pattern is parsed in the device's default time zone. Text that fits
					// neither form returns without calling set, so the field keeps its value.
					date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
				} catch (ParseException e2) {
					return;
				}
			}
		}
		set(owner, date);
	}

	private static Date fromNumber(long time) {
		return new Date(time < MILLIS_THRESHOLD ? time * 1000L : time);
	}

	@Override
	public void write(Property owner, JSONObject json, String key) throws JSONException {
		Date value = get(owner);
		if (value != null) {
			// Integer division drops the milliseconds, so a read and write round trip loses
			// sub-second precision.
			json.put(key, value.getTime() / 1000L);
		}
	}
}
