/*
 * Connects icon_url in Game's descriptor to Game.iconUrl. Both methods cast the target to Game
 * before reading or writing the field.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class GameIconUrlProperty extends StringAccessor {

    GameIconUrlProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Game) target).iconUrl = value;
    }

    @Override
    public final String get(Property target) {
        return ((Game) target).iconUrl;
    }

}
