/*
 * Reads and writes the boolean allowCheckDownloadCompleted of a DgcServiceConfig, under the key
 * name passed to the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

final class DgcAllowCheckDownloadCompletedAccessor extends BooleanAccessor
{
    DgcAllowCheckDownloadCompletedAccessor(final String s) {
        super(s);
    }
    
    /**
     * The DgcServiceConfig constructor does not set this field, so it reads false until it is set
     * here or by copyFrom.
     */
    @Override
    public final void set(final Property property, final boolean allowCheckDownloadCompleted) {
        ((DgcServiceConfig)property).allowCheckDownloadCompleted = allowCheckDownloadCompleted;
    }
    
    @Override
    public final boolean get(final Property property) {
        return ((DgcServiceConfig)property).allowCheckDownloadCompleted;
    }
}
