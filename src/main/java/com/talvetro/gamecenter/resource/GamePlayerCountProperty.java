/*
 * Connects player_count in Game's descriptor to the int Game.playerCount through IntAccessor. Both
 * methods cast the target to Game.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

final class GamePlayerCountProperty extends IntAccessor {

    GamePlayerCountProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, int value) {
        ((Game) target).playerCount = value;
    }

    @Override
    public final int get(Property target) {
        return ((Game) target).playerCount;
    }

}
