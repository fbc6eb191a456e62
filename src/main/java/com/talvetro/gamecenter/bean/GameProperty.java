/*
 * Reads and writes the nested game of an Achievement for the property framework. The constructor
 * takes the value's class rather than a key string.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Achievement.game; the target must be a Achievement or the cast throws.
 */
final class GameProperty extends ObjectAccessor {

    GameProperty(Class type) {
        super(type);
    }

    /**
     * Casts the value to the resource Game type, so a value of any other Property subtype throws
     * ClassCastException. A null value passes the cast.
     */
    @Override
    public final void set(Property target, Property value) {
        ((Achievement) target).game = (com.talvetro.gamecenter.resource.Game) value;
    }

    @Override
    public final Property get(Property target) {
        return ((Achievement) target).game;
    }
}
