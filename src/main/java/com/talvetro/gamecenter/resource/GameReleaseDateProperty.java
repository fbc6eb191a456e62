/*
 * Connects release_date in Game's descriptor to the long Game.releaseDate through LongAccessor.
 * Both methods cast the target to Game.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.LongAccessor;
import com.talvetro.gc.property.Property;

final class GameReleaseDateProperty extends LongAccessor {

    GameReleaseDateProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, long value) {
        ((Game) target).releaseDate = value;
    }

    @Override
    public final long get(Property target) {
        return ((Game) target).releaseDate;
    }

}
