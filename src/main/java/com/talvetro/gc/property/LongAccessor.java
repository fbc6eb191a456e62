/*
 * Reads through optLong, which converts numeric strings and gives 0 for anything else, then passes
 * the value to the subclass's set. write puts the getter's long under the same key.
 */
package com.talvetro.gc.property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accessor of a long field. A number given as a string is read too; text that is not a number
 * reads as 0.
 */
public abstract class LongAccessor extends PropertyAccessor {

	protected LongAccessor(String name) {
		super(name);
	}

	public abstract void set(Property owner, long value);

	public abstract long get(Property owner);

	@Override
	public void read(Property owner, JSONObject json, String key) throws JSONException {
		set(owner, json.optLong(key));
	}

	@Override
	public void write(Property owner, JSONObject json, String key) throws JSONException {
		json.put(key, get(owner));
	}
}
