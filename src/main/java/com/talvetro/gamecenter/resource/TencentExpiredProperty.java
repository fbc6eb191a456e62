/*
 * Boolean accessor that stores a value in a Tencent's expired field or reads it back; the
 * constructor hands its key to BooleanAccessor unchanged.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Tencent.expired; the target must be a Tencent or the cast throws.
 */
final class TencentExpiredProperty extends BooleanAccessor {

    TencentExpiredProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, boolean value) {
        ((Tencent) target).expired = value;
    }

    @Override
    public final boolean get(Property target) {
        return ((Tencent) target).expired;
    }
}
