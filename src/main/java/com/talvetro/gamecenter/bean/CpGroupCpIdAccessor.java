/*
 * Reads and writes the cpId string of a CpGroup, under the key name passed to the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class CpGroupCpIdAccessor extends StringAccessor
{
    CpGroupCpIdAccessor(final String s) {
        super(s);
    }
    
    /**
     * Any Property other than a CpGroup throws ClassCastException here and in get.
     */
    @Override
    public final void set(final Property o, final String cpId) {
        ((CpGroup)o).cpId = cpId;
    }
    
    @Override
    public final String get(final Property o) {
        return ((CpGroup)o).cpId;
    }
}
