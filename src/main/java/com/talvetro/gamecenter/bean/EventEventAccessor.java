/*
 * Reads and writes the event string of an Event, under the key name passed to the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class EventEventAccessor extends StringAccessor
{
    EventEventAccessor(final String s) {
        super(s);
    }
    
    /**
     * Any Property other than an Event throws ClassCastException in set and get.
     */
    @Override
    public final void set(final Property o, final String event) {
        ((Event)o).event = event;
    }
    
    @Override
    public final String get(final Property o) {
        return ((Event)o).event;
    }
}
