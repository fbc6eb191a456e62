/*
 * Int accessor for Ad.adType, casting the untyped target on every call.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Ad.adType; the target must be a Ad or the cast throws.
 */
final class AdAdTypeProperty extends IntAccessor {

    AdAdTypeProperty(String key) {
        super(key);
    }

    /**
     * Any int is stored; no ad type values are checked here.
     */
    @Override
    public final void set(Property target, int value) {
        ((Ad) target).adType = value;
    }

    @Override
    public final int get(Property target) {
        return ((Ad) target).adType;
    }
}
