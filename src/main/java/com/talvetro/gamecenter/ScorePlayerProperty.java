/*
 * Reads and writes the nested Player of a Score for the property framework. The constructor takes
 * the value's class instead of a key string.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gc.property.Property;

/**
 * Binds Score.player; the target must be a Score or the cast throws.
 */
final class ScorePlayerProperty extends ObjectAccessor {

    ScorePlayerProperty(Class type) {
        super(type);
    }

    /**
     * Casts both the target and the value, so a value of any other Property subtype throws
     * ClassCastException. A null value passes the cast and clears player.
     */
    @Override
    public final void set(Property target, Property value) {
        ((Score) target).player = (Player) value;
    }

    @Override
    public final Property get(Property target) {
        return ((Score) target).player;
    }
}
