/*
 * Reads and writes the int count of a StatisticsPromote for the property framework, under the key
 * fixed by the constructor. The target is cast unchecked.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds StatisticsPromote.count; the target must be a StatisticsPromote or the cast throws.
 */
final class CountProperty extends IntAccessor {

    CountProperty(String key) {
        super(key);
    }

    /**
     * The value is stored with no range check, so zero or a negative count is kept.
     */
    @Override
    public final void set(Property target, int value) {
        ((StatisticsPromote) target).count = value;
    }

    @Override
    public final int get(Property target) {
        return ((StatisticsPromote) target).count;
    }
}
