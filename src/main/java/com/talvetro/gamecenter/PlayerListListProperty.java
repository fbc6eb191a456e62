/*
 * Reads and writes the list field of a PlayerList for the property framework. Both methods cast
 * the target to PlayerList without checking its type.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.ListAccessor;
import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gc.property.Property;

import java.util.List;

/**
 * Binds PlayerList.list; the target must be a PlayerList or the cast throws.
 */
final class PlayerListListProperty extends ListAccessor {

    PlayerListListProperty(String key) {
        super(key);
    }

    /**
     * The unchecked cast changes only the static type, so elements are not checked here. A list
     * holding other objects fails later, when an element is read as a Player.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void set(Property target, List<?> value) {
        ((PlayerList) target).list = (List<Player>) value;
    }

    @Override
    public final List<?> get(Property target) {
        return ((PlayerList) target).list;
    }
}
