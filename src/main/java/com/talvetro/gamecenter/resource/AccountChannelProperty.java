/*
 * Gives the property code get and set access to an Account's channel, casting the target to
 * Account and, on set, the value to Channel.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Account.channel; the target must be a Account or the cast throws.
 */
final class AccountChannelProperty extends ObjectAccessor {

    AccountChannelProperty(Class type) {
        super(type);
    }

    /**
     * A value of any other Property type except null throws ClassCastException here.
     */
    @Override
    public final void set(Property target, Property value) {
        ((Account) target).channel = (Channel) value;
    }

    @Override
    public final Property get(Property target) {
        return ((Account) target).channel;
    }
}
