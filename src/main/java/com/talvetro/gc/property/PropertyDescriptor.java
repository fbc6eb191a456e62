/*
 * Pairs a Property class with its register name and with the accessor map that reads and writes
 * its fields. factory supplies the blank instance that those accessors then fill, so reading an
 * object needs all three.
 */
package com.talvetro.gc.property;

import java.util.HashMap;

/**
 * Describes one Property type: its class, the name it is registered under, and the accessors of
 * its fields keyed by JSON key. Each type has a small subclass whose factory() makes an empty
 * object to fill.
 */
public abstract class PropertyDescriptor {

	public final Class type;

	public final String name;

	/**
	 * JSON key to the accessor of the field it fills.
	 */
	public final HashMap<String, PropertyAccessor> properties = new HashMap<String, PropertyAccessor>();

	protected PropertyDescriptor(Class type, String name) {
		this.type = type;
		this.name = name;
	}

	/**
	 * A new, empty object of this type.
	 */
	public abstract Property factory();
}
