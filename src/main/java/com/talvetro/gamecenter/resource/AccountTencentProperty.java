/*
 * Lets the property code read and write an Account's tencent field, casting the target to Account
 * and the set value to Tencent.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Account.tencent; the target must be a Account or the cast throws.
 */
final class AccountTencentProperty extends ObjectAccessor {

    AccountTencentProperty(Class type) {
        super(type);
    }

    /**
     * Any Property other than a Tencent, except null, makes set throw ClassCastException.
     */
    @Override
    public final void set(Property target, Property value) {
        ((Account) target).tencent = (Tencent) value;
    }

    @Override
    public final Property get(Property target) {
        return ((Account) target).tencent;
    }
}
