/*
 * Int accessor that stores a value in a Product's maxPerPlayer field or reads it back, with no
 * range check; the constructor hands its key to IntAccessor.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Product.maxPerPlayer; the target must be a Product or the cast throws.
 */
final class ProductMaxPerPlayerProperty extends IntAccessor {

    ProductMaxPerPlayerProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, int value) {
        ((Product) target).maxPerPlayer = value;
    }

    @Override
    public final int get(Property target) {
        return ((Product) target).maxPerPlayer;
    }
}
