/*
 * Long accessor for the time field of StatisticsPromote; the class name names no type, so only the
 * casts tie it to StatisticsPromote.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.LongAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds StatisticsPromote.time; the target must be a StatisticsPromote or the cast throws.
 */
final class TimeProperty extends LongAccessor {

    TimeProperty(String key) {
        super(key);
    }

    /**
     * The long is stored as is, with no unit or range enforced.
     */
    @Override
    public final void set(Property target, long value) {
        ((StatisticsPromote) target).time = value;
    }

    @Override
    public final long get(Property target) {
        return ((StatisticsPromote) target).time;
    }
}
