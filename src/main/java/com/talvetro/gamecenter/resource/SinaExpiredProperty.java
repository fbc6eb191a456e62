/*
 * Boolean accessor that stores a value in a Sina's expired field or reads it back; the constructor
 * hands its key to BooleanAccessor unchanged.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Sina.expired; the target must be a Sina or the cast throws.
 */
final class SinaExpiredProperty extends BooleanAccessor {

    SinaExpiredProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, boolean value) {
        ((Sina) target).expired = value;
    }

    @Override
    public final boolean get(Property target) {
        return ((Sina) target).expired;
    }
}
