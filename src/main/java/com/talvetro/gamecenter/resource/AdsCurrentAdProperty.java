/*
 * Reads and writes the currentAd String of an Ads for code that holds it as a Property.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Ads.currentAd; the target must be a Ads or the cast throws.
 */
final class AdsCurrentAdProperty extends StringAccessor {

    AdsCurrentAdProperty(String key) {
        super(key);
    }

    /**
     * Stores the String as given; nothing checks it against the entries of the ads list.
     */
    @Override
    public final void set(Property target, String value) {
        ((Ads) target).currentAd = value;
    }

    @Override
    public final String get(Property target) {
        return ((Ads) target).currentAd;
    }
}
