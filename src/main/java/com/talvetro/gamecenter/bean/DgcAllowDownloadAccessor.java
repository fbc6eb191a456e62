/*
 * Reads and writes the allowDownload string of a DgcServiceConfig, under the key name passed to
 * the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class DgcAllowDownloadAccessor extends StringAccessor
{
    DgcAllowDownloadAccessor(final String s) {
        super(s);
    }
    
    /**
     * The value is stored as given: no check against the default "enable" and null is accepted.
     */
    @Override
    public final void set(final Property o, final String allowDownload) {
        ((DgcServiceConfig)o).allowDownload = allowDownload;
    }
    
    @Override
    public final String get(final Property o) {
        return ((DgcServiceConfig)o).allowDownload;
    }
}
