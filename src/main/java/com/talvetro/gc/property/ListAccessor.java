/*
 * Converts a JSON array to a List for the subclass's set, and a List back to a JSONArray. Object
 * elements are built through Property.fromJSON with the descriptor found by the element register
 * name. Nested Property elements are written with toJSON, and JSON null becomes Java null in both
 * directions.
 */
package com.talvetro.gc.property;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Accessor of a List field, built with the register name of the element type. Each JSON object
 * in the array is filled as that type; plain values (strings, numbers) are kept as they are.
 */
public abstract class ListAccessor extends PropertyAccessor {

	protected ListAccessor(String elementName) {
		super(elementName);
	}

	public abstract void set(Property owner, List<?> value);

	public abstract List<?> get(Property owner);

	@Override
	public void read(Property owner, JSONObject json, String key) throws JSONException {
		JSONArray array = json.optJSONArray(key);
		if (array == null) {
			// A missing or non-array value returns without calling set, so the field keeps its
			// current list.
			return;
		}
		PropertyDescriptor descriptor = null;
		ArrayList<Object> list = new ArrayList<Object>(array.length());
		for (int i = 0; i < array.length(); i++) {
			Object element = array.get(i);
			if (element instanceof JSONObject) {
				// The descriptor is looked up once, at the first object element, so arrays of
				// plain values never need a registered type.
				if (descriptor == null) {
					descriptor = Property.getDescriptor(name, owner.getClass());
					if (descriptor == null) {
						// An unknown element type fails the whole read rather than dropping
						// elements.
						throw new JSONException("unknown element type " + name + " in " + key);
					}
				}
				list.add(Property.fromJSON((JSONObject) element, descriptor));
			} else if (element == JSONObject.NULL) {
				list.add(null);
			} else {
				list.add(element);
			}
		}
		set(owner, list);
	}

	@Override
	public void write(Property owner, JSONObject json, String key) throws JSONException {
		List<?> value = get(owner);
		if (value == null) {
			return;
		}
		JSONArray array = new JSONArray();
		for (Object element : value) {
			if (element instanceof Property) {
				array.put(((Property) element).toJSON());
			} else {
				array.put(element == null ? JSONObject.NULL : element);
			}
		}
		json.put(key, array);
	}
}
