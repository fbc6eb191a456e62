/*
 * Reads and writes the boolean gatherPhonebook of a DgcServiceConfig, under the key name passed to
 * the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

final class DgcGatherPhonebookAccessor extends BooleanAccessor
{
    DgcGatherPhonebookAccessor(final String s) {
        super(s);
    }
    
    /**
     * The constructor sets this field explicitly to false. Any other Property type throws
     * ClassCastException here and in get.
     */
    @Override
    public final void set(final Property property, final boolean gatherPhonebook) {
        ((DgcServiceConfig)property).gatherPhonebook = gatherPhonebook;
    }
    
    @Override
    public final boolean get(final Property property) {
        return ((DgcServiceConfig)property).gatherPhonebook;
    }
}
