/*
 * Int accessor that stores a value in a Product's type field or reads it back, with no range
 * check; the constructor hands its key to IntAccessor.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Product.type; the target must be a Product or the cast throws.
 */
final class ProductTypeProperty extends IntAccessor {

    ProductTypeProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, int value) {
        ((Product) target).type = value;
    }

    @Override
    public final int get(Property target) {
        return ((Product) target).type;
    }
}
