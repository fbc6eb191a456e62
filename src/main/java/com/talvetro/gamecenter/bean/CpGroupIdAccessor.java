/*
 * Stores strings into a CpGroup and reads them back; set and get throw ClassCastException for any
 * other kind of Property.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Maps CpGroup.groupId under the "group_id" key registered in CpGroup.buildProperties.
 */
final class CpGroupIdAccessor extends StringAccessor
{
    /**
     * The name is passed straight to StringAccessor; buildProperties passes the same string it
     * uses as the map key.
     */
    CpGroupIdAccessor(final String s) {
        super(s);
    }
    
    @Override
    public final void set(final Property o, final String groupId) {
        ((CpGroup)o).groupId = groupId;
    }
    
    @Override
    public final String get(final Property o) {
        return ((CpGroup)o).groupId;
    }
}
