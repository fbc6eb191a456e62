/*
 * Connects show_other_toast in Channel's descriptor to Channel.showOtherToast. set stores the
 * boolean and get reads it, casting the target to Channel each time.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

final class ChannelShowOtherToastProperty extends BooleanAccessor {

    ChannelShowOtherToastProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, boolean value) {
        ((Channel) target).showOtherToast = value;

    }

    @Override
    public final boolean get(Property target) {

        return ((Channel) target).showOtherToast;
    }

}
