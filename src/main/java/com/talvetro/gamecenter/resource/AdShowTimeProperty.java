/*
 * Reads and writes the showTime int of an Ad for code that holds it as a Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Ad.showTime; the target must be a Ad or the cast throws.
 */
final class AdShowTimeProperty extends IntAccessor {

    AdShowTimeProperty(String key) {
        super(key);
    }

    /**
     * Stores any int, including zero or negatives, without checks.
     */
    @Override
    public final void set(Property target, int value) {
        ((Ad) target).showTime = value;
    }

    @Override
    public final int get(Property target) {
        return ((Ad) target).showTime;
    }
}
