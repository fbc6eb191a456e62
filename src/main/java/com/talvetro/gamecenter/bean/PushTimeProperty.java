/*
 * Copies a long between the property framework and the time field of a StatisticsPush. set stores
 * the value as given, with no conversion.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.LongAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds StatisticsPush.time; the target must be a StatisticsPush or the cast throws.
 */
final class PushTimeProperty extends LongAccessor {

    PushTimeProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, long value) {
        ((StatisticsPush) target).time = value;
    }

    @Override
    public final long get(Property target) {
        return ((StatisticsPush) target).time;
    }
}
