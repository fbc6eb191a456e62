/*
 * Reads and writes the expireDate long of an Item for code that holds it as a Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.LongAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Item.expireDate; the target must be a Item or the cast throws.
 */
final class ItemExpireDateProperty extends LongAccessor {

    ItemExpireDateProperty(String key) {
        super(key);
    }

    /**
     * Stores the long as given; no comparison with created or updated is made here.
     */
    @Override
    public final void set(Property target, long value) {
        ((Item) target).expireDate = value;
    }

    @Override
    public final long get(Property target) {
        return ((Item) target).expireDate;
    }
}
