/*
 * Reads and writes the int event_type of a StatisticsPromote for the property framework, under the
 * key fixed by the constructor. The target is cast unchecked.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds StatisticsPromote.event_type; the target must be a StatisticsPromote or the cast throws.
 */
final class EventTypeProperty extends IntAccessor {

    EventTypeProperty(String key) {
        super(key);
    }

    /**
     * The value is stored with no range check, so any int, including zero or a negative one, is
     * kept.
     */
    @Override
    public final void set(Property target, int value) {
        ((StatisticsPromote) target).event_type = value;
    }

    @Override
    public final int get(Property target) {
        return ((StatisticsPromote) target).event_type;
    }
}
