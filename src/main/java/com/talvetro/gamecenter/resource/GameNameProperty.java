/*
 * Connects name in Game's descriptor to Game.name. Both methods cast the target to Game, so other
 * Property types fail.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class GameNameProperty extends StringAccessor {

    GameNameProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Game) target).name = value;
    }

    @Override
    public final String get(Property target) {
        return ((Game) target).name;
    }

}
