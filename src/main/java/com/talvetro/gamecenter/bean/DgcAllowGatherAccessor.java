/*
 * Reads and writes the allowGather string of a DgcServiceConfig, under the key name passed to the
 * constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class DgcAllowGatherAccessor extends StringAccessor
{
    DgcAllowGatherAccessor(final String s) {
        super(s);
    }
    
    /**
     * The value is stored unchecked and may be null. The constructor default is "enable".
     */
    @Override
    public final void set(final Property o, final String allowGather) {
        ((DgcServiceConfig)o).allowGather = allowGather;
    }
    
    @Override
    public final String get(final Property o) {
        return ((DgcServiceConfig)o).allowGather;
    }
}
