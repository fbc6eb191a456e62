/*
 * Connects id in Game's descriptor to Game.id. set stores the string and get returns it, casting
 * the target to Game.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class GameIdProperty extends StringAccessor {

    GameIdProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Game) target).id = value;
    }

    @Override
    public final String get(Property target) {
        return ((Game) target).id;
    }

}
