/*
 * String accessor that copies a value into a Product's icon field or reads it back; the
 * constructor hands its key to StringAccessor unchanged.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Product.icon; the target must be a Product or the cast throws.
 */
final class ProductIconProperty extends StringAccessor {

    ProductIconProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Product) target).icon = value;
    }

    @Override
    public final String get(Property target) {
        return ((Product) target).icon;
    }
}
