/*
 * Connects abbreviated_name in Game's descriptor to Game.abbreviatedName. set stores the string
 * and get returns it, casting the target to Game each time.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class GameAbbreviatedNameProperty extends StringAccessor {

    GameAbbreviatedNameProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Game) target).abbreviatedName = value;
    }

    @Override
    public final String get(Property target) {
        return ((Game) target).abbreviatedName;
    }

}
