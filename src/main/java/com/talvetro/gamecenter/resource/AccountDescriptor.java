/*
 * Describes Account to the property code; type and name pass to PropertyDescriptor unchanged.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class AccountDescriptor extends PropertyDescriptor {

    AccountDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Account for the parser to fill.
     */
    @Override
    public final Property factory() {
        // A new Account on every call, so parsed accounts share nothing.
        return new Account();
    }
}
