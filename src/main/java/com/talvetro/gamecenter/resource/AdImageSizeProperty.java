/*
 * String accessor for Ad.img_size; the field is a String, so the size is kept as text and never
 * parsed.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Ad.img_size; the target must be a Ad or the cast throws.
 */
final class AdImageSizeProperty extends StringAccessor {

    AdImageSizeProperty(String key) {
        super(key);
    }

    /**
     * Whatever string arrives is stored unchanged.
     */
    @Override
    public final void set(Property target, String value) {
        ((Ad) target).img_size = value;
    }

    @Override
    public final String get(Property target) {
        return ((Ad) target).img_size;
    }
}
