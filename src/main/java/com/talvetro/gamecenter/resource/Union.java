/*
 * Property type with no fields of its own: buildProperties builds a UnionDescriptor under
 * TYPE_NAME and adds no accessors to its map, and getRegisterName answers with that same name.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

/**
 * A joint-operation platform the game is attached to. The server sends no fields the SDK reads.
 */
public class Union extends Property {
    private static final long serialVersionUID = -4259150341286779875L;

    public static final String TYPE_NAME = "Union";

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new UnionDescriptor(Union.class, TYPE_NAME);
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }
}
