/*
 * Reads and writes the int gatherPhonebookInterval of a DgcServiceConfig, under the key name
 * passed to the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

final class DgcGatherPhonebookIntervalAccessor extends IntAccessor
{
    DgcGatherPhonebookIntervalAccessor(final String s) {
        super(s);
    }
    
    /**
     * No range check is made, so zero or negative values are stored as given. The constructor
     * default is 20160.
     */
    @Override
    public final void set(final Property property, final int gatherPhonebookInterval) {
        ((DgcServiceConfig)property).gatherPhonebookInterval = gatherPhonebookInterval;
    }
    
    @Override
    public final int get(final Property property) {
        return ((DgcServiceConfig)property).gatherPhonebookInterval;
    }
}
