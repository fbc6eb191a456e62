package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.BooleanField;
import com.talvetro.gc.property.Property;

/**
 * Maps the boolean gatherPhonebook under "gather_phonebook". The constructor defaults it to false.
 */
final class DgcGatherPhonebookAccessor extends BooleanField
{
    DgcGatherPhonebookAccessor(final String s) {
        super(s);
    }
    
    @Override
    public final void setValue(final Property property, final boolean gatherPhonebook) {
        ((DgcServiceConfig)property).gatherPhonebook = gatherPhonebook;
    }
    
    @Override
    public final boolean getValue(final Property property) {
        return ((DgcServiceConfig)property).gatherPhonebook;
    }
}
