/*
 * Copies a string between the property framework and the pid field of a StatisticsPromote. set
 * keeps the value exactly as given, null included.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds StatisticsPromote.pid; the target must be a StatisticsPromote or the cast throws.
 */
final class PidProperty extends StringAccessor {

    PidProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((StatisticsPromote) target).pid = value;
    }

    @Override
    public final String get(Property target) {
        return ((StatisticsPromote) target).pid;
    }
}
