/*
 * Reads and writes the cid string of a StatisticsPromote for the property framework, under the key
 * fixed by the constructor. The target is cast unchecked.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds StatisticsPromote.cid; the target must be a StatisticsPromote or the cast throws.
 */
final class CidProperty extends StringAccessor {

    CidProperty(String key) {
        super(key);
    }

    /**
     * Stores the value as given, including null or an empty string.
     */
    @Override
    public final void set(Property target, String value) {
        ((StatisticsPromote) target).cid = value;
    }

    @Override
    public final String get(Property target) {
        return ((StatisticsPromote) target).cid;
    }
}
