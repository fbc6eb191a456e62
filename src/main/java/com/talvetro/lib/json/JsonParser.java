/*
 * Turns JSON text into objects. parse picks the target class, either given directly or looked up
 * in TypeRegistry, reads one JSON value and unwraps a top-level "result". It then hands the value
 * to a TypeFactory instance or to toBean. toBean maps objects through the Property descriptor of
 * the class and maps arrays element by element.
 */
package com.talvetro.lib.json;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.lib.parse.TypeFactory;
import com.talvetro.lib.parse.TypeRegistry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;

/**
 * Reads a JSON text into the class registered for its type id. A top-level object with a "result"
 * key is unwrapped first, so both server replies and stored bean JSON can be read.
 */
public final class JsonParser {
	private final int typeId;
	private final Class<?> type;
	private final String json;

	/**
	 * The class for the type id is looked up only when parse runs, so a register call made after
	 * construction still takes effect.
	 */
	public JsonParser(int typeId, String json) {
		this.typeId = typeId;
		this.type = null;
		this.json = json;
	}

	public JsonParser(Class<?> type, String json) {
		this.typeId = 0;
		this.type = type;
		this.json = json;
	}

	public final Object parse() throws Exception {
		// An unknown type id throws here, before the text is read.
		final Class<?> target = type != null ? type : TypeRegistry.get(typeId);
		if (target == null) {
			throw new JSONException("no class registered for type " + typeId);
		}
		// Only the first JSON value of the text is read; any text after it is ignored.
		Object value = new JSONTokener(json == null ? "" : json).nextValue();
		// Example: {"result":[{...},{...}]} yields the array, which a bean class turns into an
		// ArrayList of two beans. An object without "result" is used as it is.
		if (value instanceof JSONObject && ((JSONObject) value).has("result")) {
			value = ((JSONObject) value).get("result");
		}
		if (TypeFactory.class.isAssignableFrom(target)) {
			// A factory class needs a public no-argument constructor, because newInstance creates
			// it.
			return ((TypeFactory) target.newInstance()).create(value);
		}
		return toBean(target, value);
	}

	/**
	 * A JSONObject gives one bean of the class, a JSONArray an ArrayList of them (null elements
	 * stay null); JSON null gives null.
	 */
	public static Object toBean(Class<?> type, Object value) throws JSONException {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		if (value instanceof JSONArray) {
			final JSONArray array = (JSONArray) value;
			final ArrayList<Object> list = new ArrayList<Object>(array.length());
			for (int i = 0; i < array.length(); i++) {
				// The call is recursive, so nested arrays give nested lists of the same type.
				list.add(toBean(type, array.get(i)));
			}
			return list;
		}
		if (value instanceof JSONObject) {
			final PropertyDescriptor descriptor = Property.getDescriptor(type);
			if (descriptor == null) {
				throw new JSONException("no descriptor for " + type.getName());
			}
			return Property.fromJSON((JSONObject) value, descriptor);
		}
		// A string, number or boolean cannot become a bean and throws.
		throw new JSONException("not an object: " + value);
	}
}
