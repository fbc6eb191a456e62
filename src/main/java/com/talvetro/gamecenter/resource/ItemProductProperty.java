/*
 * Reads and writes the nested Product of an Item for code holding only Property references.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Item.product; the target must be a Item or the cast throws.
 */
final class ItemProductProperty extends ObjectAccessor {

    ItemProductProperty(Class type) {
        super(type);
    }

    /**
     * A value that is not a Product throws ClassCastException; null passes and clears the field.
     */
    @Override
    public final void set(Property target, Property value) {
        ((Item) target).product = (Product) value;
    }

    @Override
    public final Property get(Property target) {
        return ((Item) target).product;
    }
}
