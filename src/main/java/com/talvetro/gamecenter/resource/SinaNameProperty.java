/*
 * String accessor that copies a value into a Sina's name field or reads it back; the constructor
 * hands its key to StringAccessor unchanged.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Sina.name; the target must be a Sina or the cast throws.
 */
final class SinaNameProperty extends StringAccessor {

    SinaNameProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Sina) target).name = value;
    }

    @Override
    public final String get(Property target) {
        return ((Sina) target).name;
    }
}
