/*
 * Reads and writes the show_tips flag of an Ad for generic code holding a Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Ad.show_tips; the target must be a Ad or the cast throws.
 */
final class AdShowTipsProperty extends BooleanAccessor {

    AdShowTipsProperty(String key) {
        super(key);
    }

    /**
     * Writes the primitive directly, so there is no null case to handle.
     */
    @Override
    public final void set(Property target, boolean value) {
        ((Ad) target).show_tips = value;
    }

    @Override
    public final boolean get(Property target) {
        return ((Ad) target).show_tips;
    }
}
