/*
 * Connects show_install in Channel's descriptor to Channel.showInstall. set writes the boolean and
 * get returns it, each after casting the target to Channel.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

final class ChannelShowInstallProperty extends BooleanAccessor {

    ChannelShowInstallProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, boolean value) {
        ((Channel) target).showInstall = value;
    }

    @Override
    public final boolean get(Property target) {

        return ((Channel) target).showInstall;
    }

}
