/*
 * Reads a nested JSON object into a new Property using the descriptor of the type given at
 * construction, and writes the field back with toJSON.
 */
package com.talvetro.gc.property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accessor of a nested Property field, built with the nested class. The nested JSON object is
 * filled with that class's descriptor; a value that is not an object leaves the field unset.
 */
public abstract class ObjectAccessor extends PropertyAccessor {

	protected ObjectAccessor(Class type) {
		super(type);
	}

	public abstract void set(Property owner, Property value);

	public abstract Property get(Property owner);

	@Override
	public void read(Property owner, JSONObject json, String key) throws JSONException {
		JSONObject nested = json.optJSONObject(key);
		if (nested == null) {
			return;
		}
		PropertyDescriptor descriptor = Property.getDescriptor(type);
		// A type without a descriptor leaves the field unset without any error.
		if (descriptor != null) {
			set(owner, Property.fromJSON(nested, descriptor));
		}
	}

	@Override
	public void write(Property owner, JSONObject json, String key) throws JSONException {
		Property value = get(owner);
		// A null field writes no key.
		if (value != null) {
			json.put(key, value.toJSON());
		}
	}
}
