/*
 * Reads and writes the int downloadInterval of a DgcServiceConfig, under the key name passed to
 * the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

final class DgcDownloadIntervalAccessor extends IntAccessor
{
    DgcDownloadIntervalAccessor(final String s) {
        super(s);
    }
    
    /**
     * No range check is made, so zero or negative values are stored as given. The constructor
     * default is 60.
     */
    @Override
    public final void set(final Property property, final int downloadInterval) {
        ((DgcServiceConfig)property).downloadInterval = downloadInterval;
    }
    
    @Override
    public final int get(final Property property) {
        return ((DgcServiceConfig)property).downloadInterval;
    }
}
