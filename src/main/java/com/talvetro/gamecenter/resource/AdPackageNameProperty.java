/*
 * Reads and writes the packageName String of an Ad on behalf of code working only with Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Ad.packageName; the target must be a Ad or the cast throws.
 */
final class AdPackageNameProperty extends StringAccessor {

    AdPackageNameProperty(String key) {
        super(key);
    }

    /**
     * No validation: an empty or null name is stored just as given.
     */
    @Override
    public final void set(Property target, String value) {
        ((Ad) target).packageName = value;
    }

    @Override
    public final String get(Property target) {
        return ((Ad) target).packageName;
    }
}
