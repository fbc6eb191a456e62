/*
 * Adapts a String field, reached through the subclass's get and set, to the JSON read and write of
 * PropertyAccessor.
 */
package com.talvetro.gc.property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accessor of a String field. A JSON number or boolean is read as its text.
 */
public abstract class StringAccessor extends PropertyAccessor {

	protected StringAccessor(String name) {
		super(name);
	}

	public abstract void set(Property owner, String value);

	public abstract String get(Property owner);

	/**
	 * optString gives the value's text, so 5 becomes "5" and true becomes "true".
	 */
	@Override
	public void read(Property owner, JSONObject json, String key) throws JSONException {
		set(owner, json.optString(key));
	}

	@Override
	public void write(Property owner, JSONObject json, String key) throws JSONException {
		String value = get(owner);
		// Because a null field is left out, a later read finds no key and leaves the field
		// untouched.
		if (value != null) {
			json.put(key, value);
		}
	}
}
