/*
 * Keeps two registries of PropertyDescriptor, one by register name and one by class, both guarded
 * by the descriptorsByName monitor. Descriptors come from registerSubclass or are built on first
 * use by reflection from a class's static buildProperties. Reading walks the descriptor's
 * accessors and lets each one read its key, and writing walks them the same way into a new
 * JSONObject. ListAccessor and ObjectAccessor call back into getDescriptor and fromJSON, so whole
 * object trees are filled recursively.
 */
package com.talvetro.gc.property;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of every server data object. A subclass is described by a {@link PropertyDescriptor}
 * (built by its static buildProperties()), whose accessors map JSON keys to fields. Objects are
 * filled from server JSON with {@link #fromJSON}, written back with {@link #generate()}, and are
 * Serializable so they can be stored in files.
 */
public abstract class Property implements Serializable {

	private static final long serialVersionUID = -6470090944414208496L;

	/**
	 * The name of the static builder every subclass declares (any access level).
	 */
	private static final String BUILDER_NAME = "buildProperties";

	private static final HashMap<String, PropertyDescriptor> descriptorsByName = new HashMap<String, PropertyDescriptor>();

	private static final HashMap<Class<?>, PropertyDescriptor> descriptorsByType = new HashMap<Class<?>, PropertyDescriptor>();

	/**
	 * The name this type is registered under, the same name its descriptor is built with.
	 */
	protected abstract String getRegisterName();

	/**
	 * Registers a descriptor under its name and its type. A later registration of the same name
	 * or type replaces the earlier one.
	 */
	public static void registerSubclass(PropertyDescriptor descriptor) {
		synchronized (descriptorsByName) {
			descriptorsByName.put(descriptor.name, descriptor);
			// The same descriptor goes into both maps, so a name lookup and a type lookup agree
			// until a later registration replaces one side.
			descriptorsByType.put(descriptor.type, descriptor);
		}
	}

	/**
	 * Returns the descriptor registered under this name, or null.
	 */
	public static PropertyDescriptor getDescriptor(String registerName) {
		synchronized (descriptorsByName) {
			return descriptorsByName.get(registerName);
		}
	}

	/**
	 * Returns the descriptor of this type. A type that was not registered yet is registered now
	 * from its static buildProperties(); null if it has none.
	 */
	public static PropertyDescriptor getDescriptor(Class<?> type) {
		synchronized (descriptorsByName) {
			PropertyDescriptor descriptor = descriptorsByType.get(type);
			// A miss is built by reflection inside the lock, so a second thread asking for the
			// same type finds the cached descriptor.
			if (descriptor == null) {
				descriptor = buildDescriptor(type);
				if (descriptor != null) {
					// Only the type is recorded: a name registered by the library stays as it is.
					descriptorsByType.put(type, descriptor);
					if (!descriptorsByName.containsKey(descriptor.name)) {
						descriptorsByName.put(descriptor.name, descriptor);
					}
				}
			}
			return descriptor;
		}
	}

	/**
	 * Looks up a type by register name for a nested list or object of the owner type: first the
	 * registry, then a class of that simple name in the owner's package or declared inside the
	 * owner.
	 */
	static PropertyDescriptor getDescriptor(String registerName, Class<?> owner) {
		PropertyDescriptor descriptor = getDescriptor(registerName);
		if (descriptor != null || owner == null) {
			return descriptor;
		}
		// Nested classes are checked before the package, so an inner Item of the owner wins over a
		// package-level Item.
		for (Class<?> inner : owner.getDeclaredClasses()) {
			if (inner.getSimpleName().equals(registerName) && Property.class.isAssignableFrom(inner)) {
				return getDescriptor(inner);
			}
		}
		Package pkg = owner.getPackage();
		if (pkg != null) {
			try {
				// Passing true initializes the class found, running its static initializer before
				// getDescriptor(cls) looks it up.
				Class<?> cls = Class.forName(pkg.getName() + "." + registerName, true, owner.getClassLoader());
				if (Property.class.isAssignableFrom(cls)) {
					return getDescriptor(cls);
				}
			} catch (ClassNotFoundException e) {
			}
		}
		// Reached when neither place has a Property class of that name, including when
		// Class.forName finds no class.
		return null;
	}

	private static PropertyDescriptor buildDescriptor(Class<?> type) {
		if (type == null || !Property.class.isAssignableFrom(type)) {
			return null;
		}
		try {
			Method builder = type.getDeclaredMethod(BUILDER_NAME);
			// A non-static buildProperties is ignored, the same as a missing one.
			if (!Modifier.isStatic(builder.getModifiers())) {
				return null;
			}
			// setAccessible lets private and package-level builders be called from here.
			builder.setAccessible(true);
			return (PropertyDescriptor) builder.invoke(null);
		} catch (NoSuchMethodException e) {
			return null;
		} catch (Exception e) {
			// Any failure inside the builder, or a return that is not a PropertyDescriptor,
			// surfaces as IllegalStateException rather than as a missing descriptor.
			throw new IllegalStateException("cannot build the descriptor of " + type.getName(), e);
		}
	}

	/**
	 * Builds a new object of the descriptor's type and fills it from the JSON keys its accessors
	 * know. Keys that are missing or null leave their fields as the constructor set them.
	 */
	public static Property fromJSON(JSONObject json, PropertyDescriptor descriptor) throws JSONException {
		// readFrom then uses the given descriptor, not descriptor(), so the object is read with
		// exactly the descriptor the caller resolved.
		Property property = descriptor.factory();
		property.readFrom(json, descriptor);
		return property;
	}

	/**
	 * Fills a new object of the type registered under this name; null if no such type is known.
	 */
	public static Property fromJSON(JSONObject json, String registerName) throws JSONException {
		PropertyDescriptor descriptor = getDescriptor(registerName);
		return descriptor != null ? fromJSON(json, descriptor) : null;
	}

	/**
	 * Fills a new object of this type; null if the type has no descriptor.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Property> T fromJSON(JSONObject json, Class<T> type) throws JSONException {
		PropertyDescriptor descriptor = getDescriptor(type);
		return descriptor != null ? (T) fromJSON(json, descriptor) : null;
	}

	/**
	 * Sets this object's fields from the JSON keys its descriptor knows.
	 */
	public final void readFrom(JSONObject json) throws JSONException {
		readFrom(json, descriptor());
	}

	private void readFrom(JSONObject json, PropertyDescriptor descriptor) throws JSONException {
		Iterator<Map.Entry<String, PropertyAccessor>> it = descriptor.properties.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, PropertyAccessor> entry = it.next();
			String key = entry.getKey();
			// Absent keys and JSON null are skipped here, so accessors never see null. An accessor
			// may still throw JSONException, which stops the read midway with the earlier fields
			// already set.
			if (json.has(key) && !json.isNull(key)) {
				entry.getValue().read(this, json, key);
			}
		}
	}

	/**
	 * Writes the fields its descriptor knows into a new JSON object, under the same keys they are
	 * read from. Null values are left out.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		Iterator<Map.Entry<String, PropertyAccessor>> it = descriptor().properties.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, PropertyAccessor> entry = it.next();
			// Each accessor decides what to write: the object, list and date accessors skip nulls,
			// while the primitive ones always write.
			entry.getValue().write(this, json, entry.getKey());
		}
		return json;
	}

	/**
	 * This object as JSON text, readable again with {@link #fromJSON}.
	 */
	public String generate() throws JSONException, IOException {
		return toJSON().toString();
	}

	private PropertyDescriptor descriptor() throws JSONException {
		PropertyDescriptor descriptor = getDescriptor(getRegisterName());
		// The name lookup is used only when it points at this exact class. A name registered by
		// another type, or no registration at all, falls back to the lookup by class.
		if (descriptor == null || descriptor.type != getClass()) {
			descriptor = getDescriptor(getClass());
		}
		if (descriptor == null) {
			// A subclass with no registered or buildable descriptor cannot read or write JSON;
			// both fail with this JSONException.
			throw new JSONException("no descriptor for " + getClass().getName());
		}
		return descriptor;
	}
}
