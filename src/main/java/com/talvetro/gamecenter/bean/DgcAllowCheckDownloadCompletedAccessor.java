package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.BooleanField;
import com.talvetro.gc.property.Property;

/**
 * Maps allowCheckDownloadCompleted under "allow_check_download_completed". It stays false until
 * set, since the constructor leaves the default.
 */
final class DgcAllowCheckDownloadCompletedAccessor extends BooleanField
{
    DgcAllowCheckDownloadCompletedAccessor(final String s) {
        super(s);
    }
    
    @Override
    public final void setValue(final Property property, final boolean allowCheckDownloadCompleted) {
        ((DgcServiceConfig)property).allowCheckDownloadCompleted = allowCheckDownloadCompleted;
    }
    
    @Override
    public final boolean getValue(final Property property) {
        return ((DgcServiceConfig)property).allowCheckDownloadCompleted;
    }
}
