/*
 * Reads and writes the created long of an Item for code that holds it as a Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.LongAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Item.created; the target must be a Item or the cast throws.
 */
final class ItemCreatedProperty extends LongAccessor {

    ItemCreatedProperty(String key) {
        super(key);
    }

    /**
     * Any long is stored; the time unit is not set by this code.
     */
    @Override
    public final void set(Property target, long value) {
        ((Item) target).created = value;
    }

    @Override
    public final long get(Property target) {
        return ((Item) target).created;
    }
}
