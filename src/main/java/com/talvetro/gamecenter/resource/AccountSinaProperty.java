/*
 * Typed get and set for an Account's sina field, casting the target to Account and the set value
 * to Sina.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Account.sina; the target must be a Account or the cast throws.
 */
final class AccountSinaProperty extends ObjectAccessor {

    AccountSinaProperty(Class type) {
        super(type);
    }

    /**
     * Any Property other than a Sina, except null, makes set throw ClassCastException.
     */
    @Override
    public final void set(Property target, Property value) {
        ((Account) target).sina = (Sina) value;
    }

    @Override
    public final Property get(Property target) {
        return ((Account) target).sina;
    }
}
