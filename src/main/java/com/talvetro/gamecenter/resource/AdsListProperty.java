/*
 * Reads and writes the ads list of an Ads through the Property type.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.ListAccessor;
import com.talvetro.gc.property.Property;

import java.util.List;

/**
 * Binds Ads.ads; the target must be a Ads or the cast throws.
 */
final class AdsListProperty extends ListAccessor {

    AdsListProperty(String key) {
        super(key);
    }

    /**
     * The cast checks no element types because of erasure, and the list reference is stored, not
     * copied.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void set(Property target, List<?> value) {
        ((Ads) target).ads = (List<Ad>) value;
    }

    @Override
    public final List<?> get(Property target) {
        return ((Ads) target).ads;
    }
}
