/*
 * Reads and writes the itemCount int of an Item for code that holds it as a Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Item.itemCount; the target must be a Item or the cast throws.
 */
final class ItemCountProperty extends IntAccessor {

    ItemCountProperty(String key) {
        super(key);
    }

    /**
     * Stores any int, zero and negatives included, without checks.
     */
    @Override
    public final void set(Property target, int value) {
        ((Item) target).itemCount = value;
    }

    @Override
    public final int get(Property target) {
        return ((Item) target).itemCount;
    }
}
