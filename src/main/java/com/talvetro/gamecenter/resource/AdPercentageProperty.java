/*
 * Reads and writes the percentage int of an Ad for generic code holding a Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Ad.percentage; the target must be a Ad or the cast throws.
 */
final class AdPercentageProperty extends IntAccessor {

    AdPercentageProperty(String key) {
        super(key);
    }

    /**
     * Any int is kept as given; nothing here clamps it to a range.
     */
    @Override
    public final void set(Property target, int value) {
        ((Ad) target).percentage = value;
    }

    @Override
    public final int get(Property target) {
        return ((Ad) target).percentage;
    }
}
