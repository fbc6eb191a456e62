/*
 * Reads and writes the updated long of an Item for code that holds it as a Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.LongAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Item.updated; the target must be a Item or the cast throws.
 */
final class ItemUpdatedProperty extends LongAccessor {

    ItemUpdatedProperty(String key) {
        super(key);
    }

    /**
     * Any long is stored unchanged, with no order check against created.
     */
    @Override
    public final void set(Property target, long value) {
        ((Item) target).updated = value;
    }

    @Override
    public final long get(Property target) {
        return ((Item) target).updated;
    }
}
