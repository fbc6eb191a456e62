/*
 * Passes the JSON value through optDouble with a default of 0 to the subclass's float setter,
 * narrowing the double to float, and writes the getter's value back widened to double.
 */
package com.talvetro.gc.property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accessor of a float field. A number given as a string is read too; text that is not a number
 * reads as 0.
 */
public abstract class FloatAccessor extends PropertyAccessor {

	protected FloatAccessor(String name) {
		super(name);
	}

	public abstract void set(Property owner, float value);

	public abstract float get(Property owner);

	@Override
	public void read(Property owner, JSONObject json, String key) throws JSONException {
		set(owner, (float) json.optDouble(key, 0));
	}

	@Override
	public void write(Property owner, JSONObject json, String key) throws JSONException {
		json.put(key, (double) get(owner));
	}
}
