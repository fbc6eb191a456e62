/*
 * Reads and writes the params String of an Item for code that holds it as a Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Item.params; the target must be a Item or the cast throws.
 */
final class ItemParamsProperty extends StringAccessor {

    ItemParamsProperty(String key) {
        super(key);
    }

    /**
     * The String is kept as given; nothing here parses it.
     */
    @Override
    public final void set(Property target, String value) {
        ((Item) target).params = value;
    }

    @Override
    public final String get(Property target) {
        return ((Item) target).params;
    }
}
