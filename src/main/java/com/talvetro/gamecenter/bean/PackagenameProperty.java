package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds StatisticsPromote.packagename; the target must be a StatisticsPromote or the cast throws.
 */
final class PackagenameProperty extends StringAccessor {

    PackagenameProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((StatisticsPromote) target).packagename = value;
    }

    @Override
    public final String get(Property target) {
        return ((StatisticsPromote) target).packagename;
    }
}
