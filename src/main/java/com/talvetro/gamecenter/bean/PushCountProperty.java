/*
 * Copies an int between the property framework and the count field of a StatisticsPush. set stores
 * the value as given, with no range check.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds StatisticsPush.count; the target must be a StatisticsPush or the cast throws.
 */
final class PushCountProperty extends IntAccessor {

    PushCountProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, int value) {
        ((StatisticsPush) target).count = value;
    }

    @Override
    public final int get(Property target) {
        return ((StatisticsPush) target).count;
    }
}
