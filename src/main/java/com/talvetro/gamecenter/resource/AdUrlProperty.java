/*
 * Reads and writes the adUrl String of an Ad for code holding only a Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Ad.adUrl; the target must be a Ad or the cast throws.
 */
final class AdUrlProperty extends StringAccessor {

    AdUrlProperty(String key) {
        super(key);
    }

    /**
     * Stores the value unchecked; null clears the field.
     */
    @Override
    public final void set(Property target, String value) {
        ((Ad) target).adUrl = value;
    }

    @Override
    public final String get(Property target) {
        return ((Ad) target).adUrl;
    }
}
