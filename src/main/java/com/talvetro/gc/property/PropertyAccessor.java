/*
 * Base of the per-field accessors that a PropertyDescriptor maps from JSON key to field: read
 * copies json[key] into a field of the owner, and write puts that field back under the same key.
 * Each accessor keeps either a name or a type, depending on which constructor built it; the other
 * one stays null.
 */
package com.talvetro.gc.property;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one field of a Property from JSON and writes it back. Scalar accessors are built with
 * their JSON key, list accessors with the register name of their element type, object accessors
 * with the class of the nested object.
 */
public abstract class PropertyAccessor {

	public final String name;

	public final Class type;

	protected PropertyAccessor(String name) {
		this.name = name;
		this.type = null;
	}

	protected PropertyAccessor(Class type) {
		this.name = null;
		this.type = type;
	}

	/**
	 * Sets the field of owner from json[key]; called only when the key is present and not null.
	 */
	public abstract void read(Property owner, JSONObject json, String key) throws JSONException;

	/**
	 * Puts the field of owner into json under key; a null value is left out.
	 */
	public abstract void write(Property owner, JSONObject json, String key) throws JSONException;
}
