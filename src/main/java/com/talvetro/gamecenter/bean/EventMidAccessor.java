/*
 * Reads and writes the mid string of an Event, under the key name passed to the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class EventMidAccessor extends StringAccessor
{
    EventMidAccessor(final String s) {
        super(s);
    }
    
    /**
     * Any Property other than an Event throws ClassCastException here.
     */
    @Override
    public final void set(final Property o, final String mid) {
        ((Event)o).mid = mid;
    }
    
    @Override
    public final String get(final Property o) {
        return ((Event)o).mid;
    }
}
