/*
 * Reads and writes the int pushInterval of a DgcServiceConfig, under the key name passed to the
 * constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

final class DgcPushIntervalAccessor extends IntAccessor
{
    DgcPushIntervalAccessor(final String s) {
        super(s);
    }
    
    /**
     * No range check is made, so zero or negative values are stored as given. The constructor
     * default is 30.
     */
    @Override
    public final void set(final Property property, final int pushInterval) {
        ((DgcServiceConfig)property).pushInterval = pushInterval;
    }
    
    @Override
    public final int get(final Property property) {
        return ((DgcServiceConfig)property).pushInterval;
    }
}
