/*
 * Connects description in Game's descriptor to Game.description. set writes the string and get
 * returns it, each after casting the target to Game.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class GameDescriptionProperty extends StringAccessor {

    GameDescriptionProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Game) target).description = value;
    }

    @Override
    public final String get(Property target) {
        return ((Game) target).description;
    }

}
