/*
 * Lets the property code read and write an Account's security field, casting the target to Account
 * and the set value to Security.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Account.security; the target must be a Account or the cast throws.
 */
final class AccountSecurityProperty extends ObjectAccessor {

    AccountSecurityProperty(Class type) {
        super(type);
    }

    /**
     * Any Property other than a Security, except null, makes set throw ClassCastException.
     */
    @Override
    public final void set(Property target, Property value) {
        ((Account) target).security = (Security) value;
    }

    @Override
    public final Property get(Property target) {
        return ((Account) target).security;
    }
}
