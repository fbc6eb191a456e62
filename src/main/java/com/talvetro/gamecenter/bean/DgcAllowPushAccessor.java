/*
 * Reads and writes the allowPush string of a DgcServiceConfig, under the key name passed to the
 * constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class DgcAllowPushAccessor extends StringAccessor
{
    DgcAllowPushAccessor(final String s) {
        super(s);
    }
    
    /**
     * The value is stored unchecked and may be null. The constructor default is "enable".
     */
    @Override
    public final void set(final Property o, final String allowPush) {
        ((DgcServiceConfig)o).allowPush = allowPush;
    }
    
    @Override
    public final String get(final Property o) {
        return ((DgcServiceConfig)o).allowPush;
    }
}
