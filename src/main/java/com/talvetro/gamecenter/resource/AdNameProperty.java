/*
 * Reads and writes the adName String of an Ad for code that sees it only as a Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Ad.adName; the target must be a Ad or the cast throws.
 */
final class AdNameProperty extends StringAccessor {

    AdNameProperty(String key) {
        super(key);
    }

    /**
     * Stores the reference as given; null is accepted.
     */
    @Override
    public final void set(Property target, String value) {
        ((Ad) target).adName = value;
    }

    @Override
    public final String get(Property target) {
        return ((Ad) target).adName;
    }
}
