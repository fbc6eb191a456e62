/*
 * Connects show_game_tab in Channel's descriptor to Channel.showGameTab. Both methods cast the
 * target to Channel, so a different Property type throws ClassCastException.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

final class ChannelShowGameTabProperty extends BooleanAccessor {

    ChannelShowGameTabProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, boolean value) {
        ((Channel) target).showGameTab = value;

    }

    @Override
    public final boolean get(Property target) {

        return ((Channel) target).showGameTab;
    }

}
