/*
 * Reads and writes the carrierVersion flag of a LocalConfig; LocalConfig.buildProperties registers
 * it under the key is_carrier_version.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds LocalConfig.carrierVersion; the target must be a LocalConfig or the cast throws.
 */
final class LocalConfigCarrierVersionProperty extends BooleanAccessor {

    LocalConfigCarrierVersionProperty(String key) {
        super(key);
    }

    /**
     * Stores the flag directly; the primitive has no null case.
     */
    @Override
    public final void set(Property target, boolean value) {
        ((LocalConfig) target).carrierVersion = value;
    }

    @Override
    public final boolean get(Property target) {
        return ((LocalConfig) target).carrierVersion;
    }
}
