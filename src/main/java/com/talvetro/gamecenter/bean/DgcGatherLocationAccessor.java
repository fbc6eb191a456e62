package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.BooleanField;
import com.talvetro.gc.property.Property;

/**
 * Maps gatherLocation under "gather_location". Unlike gatherPhonebook, it defaults to true.
 */
final class DgcGatherLocationAccessor extends BooleanField
{
    DgcGatherLocationAccessor(final String s) {
        super(s);
    }
    
    @Override
    public final void setValue(final Property property, final boolean gatherLocation) {
        ((DgcServiceConfig)property).gatherLocation = gatherLocation;
    }
    
    @Override
    public final boolean getValue(final Property property) {
        return ((DgcServiceConfig)property).gatherLocation;
    }
}
