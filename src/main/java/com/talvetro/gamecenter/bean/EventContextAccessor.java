/*
 * Reads and writes the context string of an Event, under the key name passed to the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class EventContextAccessor extends StringAccessor
{
    EventContextAccessor(final String s) {
        super(s);
    }
    
    /**
     * Any Property other than an Event throws ClassCastException in set and get.
     */
    @Override
    public final void set(final Property o, final String context) {
        ((Event)o).context = context;
    }
    
    @Override
    public final String get(final Property o) {
        return ((Event)o).context;
    }
}
