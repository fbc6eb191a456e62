/*
 * String accessor that copies a value into a Product's description field or reads it back; the
 * constructor hands its key to StringAccessor unchanged.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Product.description; the target must be a Product or the cast throws.
 */
final class ProductDescriptionProperty extends StringAccessor {

    ProductDescriptionProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Product) target).description = value;
    }

    @Override
    public final String get(Property target) {
        return ((Product) target).description;
    }
}
