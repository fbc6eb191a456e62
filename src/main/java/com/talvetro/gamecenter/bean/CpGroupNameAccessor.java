/*
 * Reads and writes the groupName string of a CpGroup, under the key name passed to the
 * constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class CpGroupNameAccessor extends StringAccessor
{
    CpGroupNameAccessor(final String s) {
        super(s);
    }
    
    /**
     * Any Property other than a CpGroup throws ClassCastException in set and get.
     */
    @Override
    public final void set(final Property o, final String groupName) {
        ((CpGroup)o).groupName = groupName;
    }
    
    @Override
    public final String get(final Property o) {
        return ((CpGroup)o).groupName;
    }
}
