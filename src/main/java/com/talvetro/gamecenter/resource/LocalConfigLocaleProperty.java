/*
 * Reads and writes the locale String of a LocalConfig; LocalConfig.buildProperties registers it
 * under the key locale.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds LocalConfig.locale; the target must be a LocalConfig or the cast throws.
 */
final class LocalConfigLocaleProperty extends StringAccessor {

    LocalConfigLocaleProperty(String key) {
        super(key);
    }

    /**
     * Stored as given, with no format check; null clears it.
     */
    @Override
    public final void set(Property target, String value) {
        ((LocalConfig) target).locale = value;
    }

    @Override
    public final String get(Property target) {
        return ((LocalConfig) target).locale;
    }
}
