/*
 * Connects the expired key in Renren's descriptor to the boolean Renren.expired. Both methods cast
 * the target to Renren before reading or writing it.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

final class RenrenExpiredProperty extends BooleanAccessor {

    RenrenExpiredProperty(String key) {
        super(key);

    }

    @Override
    public final void set(Property target, boolean value) {
        ((Renren) target).expired = value;

    }

    @Override
    public final boolean get(Property target) {

        return ((Renren) target).expired;
    }

}
