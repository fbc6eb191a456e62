/*
 * Copies an int between the property framework and StatisticsPush.event_type. set stores the value
 * as given, with no range check, and the field name is used as it stands.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds StatisticsPush.event_type; the target must be a StatisticsPush or the cast throws.
 */
final class PushEventTypeProperty extends IntAccessor {

    PushEventTypeProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, int value) {
        ((StatisticsPush) target).event_type = value;
    }

    @Override
    public final int get(Property target) {
        return ((StatisticsPush) target).event_type;
    }
}
