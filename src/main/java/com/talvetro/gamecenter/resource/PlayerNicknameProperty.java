/*
 * Reads and writes the nickname String of a Player; Player.buildProperties registers it under the
 * key nickname.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Player.nickname; the target must be a Player or the cast throws.
 */
final class PlayerNicknameProperty extends StringAccessor {

    PlayerNicknameProperty(String key) {
        super(key);
    }

    /**
     * No trimming or validation; the value is kept exactly as passed.
     */
    @Override
    public final void set(Property target, String value) {
        ((Player) target).nickname = value;
    }

    @Override
    public final String get(Property target) {
        return ((Player) target).nickname;
    }
}
