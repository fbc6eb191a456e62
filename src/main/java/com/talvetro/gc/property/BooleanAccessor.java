/*
 * Maps a JSON value to a boolean for the subclass's set, and writes the value from get back as a
 * JSON boolean; the subclass supplies only the field access.
 */
package com.talvetro.gc.property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accessor of a boolean field. The server sends flags as true/false, as "true"/"false", or as
 * 1/0 (number or string); any other value reads as false.
 */
public abstract class BooleanAccessor extends PropertyAccessor {

	protected BooleanAccessor(String name) {
		super(name);
	}

	public abstract void set(Property owner, boolean value);

	public abstract boolean get(Property owner);

	@Override
	public void read(Property owner, JSONObject json, String key) throws JSONException {
		Object value = json.get(key);
		boolean flag;
		if (value instanceof Boolean) {
			flag = ((Boolean) value).booleanValue();
		} else if (value instanceof Number) {
			// Numbers are truncated first, so 0.5 reads false and 2 reads true.
			flag = ((Number) value).intValue() != 0;
		} else {
			String text = value.toString().trim();
			// Text "TRUE" reads true, while "yes" or "2" read false.
			flag = "true".equalsIgnoreCase(text) || "1".equals(text);
		}
		set(owner, flag);
	}

	@Override
	public void write(Property owner, JSONObject json, String key) throws JSONException {
		json.put(key, get(owner));
	}
}
