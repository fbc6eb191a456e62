/*
 * Reads and writes the isFree flag of an Item for code holding only a Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Item.isFree; the target must be a Item or the cast throws.
 */
final class ItemFreeProperty extends BooleanAccessor {

    ItemFreeProperty(String key) {
        super(key);
    }

    /**
     * Stores the flag directly; it is not tied to enableCoinsPay or any other field.
     */
    @Override
    public final void set(Property target, boolean value) {
        ((Item) target).isFree = value;
    }

    @Override
    public final boolean get(Property target) {
        return ((Item) target).isFree;
    }
}
