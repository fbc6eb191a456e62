package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringField;

/**
 * Maps CpGroup.groupId under the "group_id" key registered in CpGroup.buildDescriptor.
 */
final class CpGroupIdAccessor extends StringField
{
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
