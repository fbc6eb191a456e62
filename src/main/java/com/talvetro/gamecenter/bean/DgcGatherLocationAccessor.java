/*
 * Reads and writes the boolean gatherLocation of a DgcServiceConfig, under the key name passed to
 * the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

final class DgcGatherLocationAccessor extends BooleanAccessor
{
    DgcGatherLocationAccessor(final String s) {
        super(s);
    }
    
    /**
     * The constructor sets this field to true. Any Property other than a DgcServiceConfig throws
     * ClassCastException here and in get.
     */
    @Override
    public final void set(final Property property, final boolean gatherLocation) {
        ((DgcServiceConfig)property).gatherLocation = gatherLocation;
    }
    
    @Override
    public final boolean get(final Property property) {
        return ((DgcServiceConfig)property).gatherLocation;
    }
}
