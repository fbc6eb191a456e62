/*
 * Gives the property code read and write access to an Account's renren field, casting the target
 * to Account and the set value to Renren.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Account.renren; the target must be a Account or the cast throws.
 */
final class AccountRenrenProperty extends ObjectAccessor {

    AccountRenrenProperty(Class type) {
        super(type);
    }

    /**
     * Any Property other than a Renren, except null, makes set throw ClassCastException.
     */
    @Override
    public final void set(Property target, Property value) {
        ((Account) target).renren = (Renren) value;
    }

    @Override
    public final Property get(Property target) {
        return ((Account) target).renren;
    }
}
