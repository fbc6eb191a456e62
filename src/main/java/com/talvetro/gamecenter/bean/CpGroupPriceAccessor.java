/*
 * Reads and writes the float groupPrice of a CpGroup as a primitive, with no boxing, under the
 * given key name.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.FloatAccessor;
import com.talvetro.gc.property.Property;

final class CpGroupPriceAccessor extends FloatAccessor
{
    CpGroupPriceAccessor(final String s) {
        super(s);
    }
    
    /**
     * Any Property other than a CpGroup throws ClassCastException here.
     */
    @Override
    public final void set(final Property property, final float groupPrice) {
        ((CpGroup)property).groupPrice = groupPrice;
    }
    
    @Override
    public final float get(final Property property) {
        return ((CpGroup)property).groupPrice;
    }
}
