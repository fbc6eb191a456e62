/*
 * Boolean accessor that lets the property code read and write an Ad's autoDownload flag through
 * the untyped Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Ad.autoDownload; the target must be a Ad or the cast throws.
 */
final class AdAutoDownloadProperty extends BooleanAccessor {

    AdAutoDownloadProperty(String key) {
        super(key);
    }

    /**
     * The flag is written straight through; nothing here acts on it.
     */
    @Override
    public final void set(Property target, boolean value) {
        ((Ad) target).autoDownload = value;
    }

    @Override
    public final boolean get(Property target) {
        return ((Ad) target).autoDownload;
    }
}
