/*
 * Reads and writes the aid string of a StatisticsPromote for the property framework, under the key
 * fixed by the constructor. The target is cast unchecked.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds StatisticsPromote.aid; the target must be a StatisticsPromote or the cast throws.
 */
final class AidProperty extends StringAccessor {

    AidProperty(String key) {
        super(key);
    }

    /**
     * Stores the value as given, including null or an empty string.
     */
    @Override
    public final void set(Property target, String value) {
        ((StatisticsPromote) target).aid = value;
    }

    @Override
    public final String get(Property target) {
        return ((StatisticsPromote) target).aid;
    }
}
