/*
 * Describes the Item type to the property framework and builds empty Item instances for it.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class ItemDescriptor extends PropertyDescriptor {

    /**
     * Arguments pass unchanged to PropertyDescriptor.
     */
    ItemDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Item for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Item();
    }
}
