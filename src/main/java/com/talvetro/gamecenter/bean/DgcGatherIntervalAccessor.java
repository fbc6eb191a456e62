/*
 * Reads and writes the int gatherInterval of a DgcServiceConfig, under the key name passed to the
 * constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

final class DgcGatherIntervalAccessor extends IntAccessor
{
    DgcGatherIntervalAccessor(final String s) {
        super(s);
    }
    
    /**
     * No range check is made, so zero or negative values are stored as given. The constructor
     * default is 2880.
     */
    @Override
    public final void set(final Property property, final int gatherInterval) {
        ((DgcServiceConfig)property).gatherInterval = gatherInterval;
    }
    
    @Override
    public final int get(final Property property) {
        return ((DgcServiceConfig)property).gatherInterval;
    }
}
