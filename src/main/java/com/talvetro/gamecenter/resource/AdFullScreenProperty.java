/*
 * Boolean accessor for Ad.fullScreen, letting the property code set and read the flag through an
 * untyped Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Ad.fullScreen; the target must be a Ad or the cast throws.
 */
final class AdFullScreenProperty extends BooleanAccessor {

    AdFullScreenProperty(String key) {
        super(key);
    }

    /**
     * The value is stored as given, and no other field is touched.
     */
    @Override
    public final void set(Property target, boolean value) {
        ((Ad) target).fullScreen = value;
    }

    @Override
    public final boolean get(Property target) {
        return ((Ad) target).fullScreen;
    }
}
