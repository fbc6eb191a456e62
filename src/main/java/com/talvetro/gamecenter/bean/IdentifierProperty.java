/*
 * Reads and writes the identifier string of an Achievement for the property framework, under the
 * key fixed by the constructor. The target is cast unchecked.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Achievement.identifier; the target must be a Achievement or the cast throws.
 */
final class IdentifierProperty extends StringAccessor {

    IdentifierProperty(String key) {
        super(key);
    }

    /**
     * Stores the value as given, including null or an empty string.
     */
    @Override
    public final void set(Property target, String value) {
        ((Achievement) target).identifier = value;
    }

    @Override
    public final String get(Property target) {
        return ((Achievement) target).identifier;
    }
}
