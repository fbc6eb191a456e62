/*
 * Reads and writes the long timestamp of an Events object, as a primitive, under the given key
 * name.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.LongAccessor;
import com.talvetro.gc.property.Property;

final class EventsTimestampAccessor extends LongAccessor
{
    EventsTimestampAccessor(final String s) {
        super(s);
    }
    
    /**
     * Any Property other than an Events object throws ClassCastException here.
     */
    @Override
    public final void set(final Property property, final long timestamp) {
        ((Events)property).timestamp = timestamp;
    }
    
    @Override
    public final long get(final Property property) {
        return ((Events)property).timestamp;
    }
}
