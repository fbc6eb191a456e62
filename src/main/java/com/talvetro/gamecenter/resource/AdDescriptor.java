/*
 * Describes Ad to the property code, passing type and name to PropertyDescriptor unchanged.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class AdDescriptor extends PropertyDescriptor {

    AdDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Ad for the parser to fill.
     */
    @Override
    public final Property factory() {
        // Each call yields a fresh Ad.
        return new Ad();
    }
}
