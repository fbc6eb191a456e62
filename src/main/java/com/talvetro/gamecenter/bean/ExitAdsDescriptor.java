/*
 * Pairs a class and a registered name with a factory that returns a new ExitAds on every call, so
 * no instance is shared between parses.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class ExitAdsDescriptor extends PropertyDescriptor {

    ExitAdsDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty ExitAds for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new ExitAds();
    }
}
