/*
 * Reads and writes the message String of a Player; Player.buildProperties registers it under the
 * key message.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Player.message; the target must be a Player or the cast throws.
 */
final class PlayerMessageProperty extends StringAccessor {

    PlayerMessageProperty(String key) {
        super(key);
    }

    /**
     * Stores the String as given, with no length or null check.
     */
    @Override
    public final void set(Property target, String value) {
        ((Player) target).message = value;
    }

    @Override
    public final String get(Property target) {
        return ((Player) target).message;
    }
}
