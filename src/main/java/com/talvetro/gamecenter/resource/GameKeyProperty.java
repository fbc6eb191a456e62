/*
 * Reads and writes the key String of a Game for code that holds it as a Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Game.key; the target must be a Game or the cast throws.
 */
final class GameKeyProperty extends StringAccessor {

    GameKeyProperty(String key) {
        super(key);
    }

    /**
     * Stores the value unchecked; null or empty keys are kept as given.
     */
    @Override
    public final void set(Property target, String value) {
        ((Game) target).key = value;
    }

    @Override
    public final String get(Property target) {
        return ((Game) target).key;
    }
}
