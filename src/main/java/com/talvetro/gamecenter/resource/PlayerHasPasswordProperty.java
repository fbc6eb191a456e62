/*
 * Reads and writes the hasPassword flag of a Player; Player.buildProperties registers it under the
 * key has_password.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Player.hasPassword; the target must be a Player or the cast throws.
 */
final class PlayerHasPasswordProperty extends BooleanAccessor {

    PlayerHasPasswordProperty(String key) {
        super(key);
    }

    /**
     * Stores the flag directly; the primitive has no null case.
     */
    @Override
    public final void set(Property target, boolean value) {
        ((Player) target).hasPassword = value;
    }

    @Override
    public final boolean get(Property target) {
        return ((Player) target).hasPassword;
    }
}
