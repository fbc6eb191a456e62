/*
 * Reads through optInt, which converts numeric strings, truncates decimals such as 3.7 to 3 and
 * gives 0 for anything else. write puts the getter's int under the same key.
 */
package com.talvetro.gc.property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accessor of an int field. A number given as a string is read too; text that is not a number
 * reads as 0.
 */
public abstract class IntAccessor extends PropertyAccessor {

	protected IntAccessor(String name) {
		super(name);
	}

	public abstract void set(Property owner, int value);

	public abstract int get(Property owner);

	@Override
	public void read(Property owner, JSONObject json, String key) throws JSONException {
		set(owner, json.optInt(key));
	}

	@Override
	public void write(Property owner, JSONObject json, String key) throws JSONException {
		json.put(key, get(owner));
	}
}
