/*
 * Reads and writes the showToast flag of a LocalConfig; LocalConfig.buildProperties registers it
 * under show_toast.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds LocalConfig.showToast; the target must be a LocalConfig or the cast throws.
 */
final class LocalConfigShowToastProperty extends BooleanAccessor {

    LocalConfigShowToastProperty(String key) {
        super(key);
    }

    /**
     * Overwrites the true that the LocalConfig constructor sets, so a false value turns toasts
     * off.
     */
    @Override
    public final void set(Property target, boolean value) {
        ((LocalConfig) target).showToast = value;
    }

    @Override
    public final boolean get(Property target) {
        return ((LocalConfig) target).showToast;
    }
}
