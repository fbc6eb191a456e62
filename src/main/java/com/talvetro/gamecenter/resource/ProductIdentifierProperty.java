/*
 * String accessor that copies a value into a Product's identifier field or reads it back; the
 * constructor hands its key to StringAccessor unchanged.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Product.identifier; the target must be a Product or the cast throws.
 */
final class ProductIdentifierProperty extends StringAccessor {

    ProductIdentifierProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Product) target).identifier = value;
    }

    @Override
    public final String get(Property target) {
        return ((Product) target).identifier;
    }
}
