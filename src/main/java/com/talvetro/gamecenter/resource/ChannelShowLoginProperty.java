/*
 * Connects show_login in Channel's descriptor to Channel.showLogin. Both methods cast the target
 * to Channel before touching the field, so other types fail.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

final class ChannelShowLoginProperty extends BooleanAccessor {

    ChannelShowLoginProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, boolean value) {
        ((Channel) target).showLogin = value;

    }

    @Override
    public final boolean get(Property target) {

        return ((Channel) target).showLogin;
    }

}
