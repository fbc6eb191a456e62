/*
 * Reads and writes the id string of an ExitAds, under the key name passed to the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class ExitAdsIdAccessor extends StringAccessor
{
    ExitAdsIdAccessor(final String s) {
        super(s);
    }
    
    /**
     * Any Property other than an ExitAds throws ClassCastException here.
     */
    @Override
    public final void set(final Property o, final String id) {
        ((ExitAds)o).id = id;
    }
    
    @Override
    public final String get(final Property o) {
        return ((ExitAds)o).id;
    }
}
