/*
 * Copies a string between the property framework and the mid field of a StatisticsPush. set keeps
 * the value exactly as given, null included.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds StatisticsPush.mid; the target must be a StatisticsPush or the cast throws.
 */
final class MidProperty2 extends StringAccessor {

    MidProperty2(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((StatisticsPush) target).mid = value;
    }

    @Override
    public final String get(Property target) {
        return ((StatisticsPush) target).mid;
    }
}
