/*
 * Reads and writes the enableCoinsPay flag of an Item for code holding only a Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Item.enableCoinsPay; the target must be a Item or the cast throws.
 */
final class ItemCoinsPayProperty extends BooleanAccessor {

    ItemCoinsPayProperty(String key) {
        super(key);
    }

    /**
     * Stores the flag directly; a primitive has no null case to handle.
     */
    @Override
    public final void set(Property target, boolean value) {
        ((Item) target).enableCoinsPay = value;
    }

    @Override
    public final boolean get(Property target) {
        return ((Item) target).enableCoinsPay;
    }
}
