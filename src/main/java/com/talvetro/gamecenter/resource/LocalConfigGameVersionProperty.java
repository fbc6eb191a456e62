/*
 * Reads and writes the gameVersion String of a LocalConfig; LocalConfig.buildProperties registers
 * it under game_version.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds LocalConfig.gameVersion; the target must be a LocalConfig or the cast throws.
 */
final class LocalConfigGameVersionProperty extends StringAccessor {

    LocalConfigGameVersionProperty(String key) {
        super(key);
    }

    /**
     * The version String is stored as given; nothing here parses or compares it.
     */
    @Override
    public final void set(Property target, String value) {
        ((LocalConfig) target).gameVersion = value;
    }

    @Override
    public final String get(Property target) {
        return ((LocalConfig) target).gameVersion;
    }
}
