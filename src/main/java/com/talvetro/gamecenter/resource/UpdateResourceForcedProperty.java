/*
 * Boolean accessor that stores a value in an UpdateResource's forced field or reads it back; the
 * constructor hands its key to BooleanAccessor unchanged.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds UpdateResource.forced; the target must be a UpdateResource or the cast throws.
 */
final class UpdateResourceForcedProperty extends BooleanAccessor {

    UpdateResourceForcedProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, boolean value) {
        ((UpdateResource) target).forced = value;
    }

    @Override
    public final boolean get(Property target) {
        return ((UpdateResource) target).forced;
    }
}
