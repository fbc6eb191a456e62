/*
 * Reads and writes the totalFriends int of a Player; Player.buildProperties registers it under the
 * key total_friends.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Player.totalFriends; the target must be a Player or the cast throws.
 */
final class PlayerTotalFriendsProperty extends IntAccessor {

    PlayerTotalFriendsProperty(String key) {
        super(key);
    }

    /**
     * Any int is stored, so a negative count is kept unchanged.
     */
    @Override
    public final void set(Property target, int value) {
        ((Player) target).totalFriends = value;
    }

    @Override
    public final int get(Property target) {
        return ((Player) target).totalFriends;
    }
}
