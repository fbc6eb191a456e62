/*
 * Reads and writes the groupDesc string of a CpGroup, under the key name passed to the
 * constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class CpGroupDescAccessor extends StringAccessor
{
    CpGroupDescAccessor(final String s) {
        super(s);
    }
    
    /**
     * Any Property other than a CpGroup throws ClassCastException in set and get.
     */
    @Override
    public final void set(final Property o, final String groupDesc) {
        ((CpGroup)o).groupDesc = groupDesc;
    }
    
    @Override
    public final String get(final Property o) {
        return ((CpGroup)o).groupDesc;
    }
}
