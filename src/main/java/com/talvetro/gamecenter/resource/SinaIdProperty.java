/*
 * String accessor that copies a value into a Sina's id field or reads it back; the constructor
 * hands its key to StringAccessor unchanged.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Sina.id; the target must be a Sina or the cast throws.
 */
final class SinaIdProperty extends StringAccessor {

    SinaIdProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Sina) target).id = value;
    }

    @Override
    public final String get(Property target) {
        return ((Sina) target).id;
    }
}
