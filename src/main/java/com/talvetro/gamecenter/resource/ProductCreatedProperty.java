/*
 * Reads and writes the created long of a Product for code that holds it as a Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.LongAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Product.created; the target must be a Product or the cast throws.
 */
final class ProductCreatedProperty extends LongAccessor {

    ProductCreatedProperty(String key) {
        super(key);
    }

    /**
     * Any long is stored; the time unit is not fixed by this code.
     */
    @Override
    public final void set(Property target, long value) {
        ((Product) target).created = value;
    }

    @Override
    public final long get(Property target) {
        return ((Product) target).created;
    }
}
