/*
 * Reads and writes the timestamp long of an Ads for code that holds it as a Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.LongAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Ads.timestamp; the target must be a Ads or the cast throws.
 */
final class AdsTimestampProperty extends LongAccessor {

    AdsTimestampProperty(String key) {
        super(key);
    }

    /**
     * Stores any long; the unit is not fixed by this code.
     */
    @Override
    public final void set(Property target, long value) {
        ((Ads) target).timestamp = value;
    }

    @Override
    public final long get(Property target) {
        return ((Ads) target).timestamp;
    }
}
