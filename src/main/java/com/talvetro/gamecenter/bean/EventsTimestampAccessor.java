package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.LongField;
import com.talvetro.gc.property.Property;

/**
 * Maps Events.timestamp under "timestamp". The primitive long reads 0 until set.
 */
final class EventsTimestampAccessor extends LongField
{
    EventsTimestampAccessor(final String s) {
        super(s);
    }
    
    @Override
    public final void setValue(final Property property, final long timestamp) {
        ((Events)property).timestamp = timestamp;
    }
    
    @Override
    public final long getValue(final Property property) {
        return ((Events)property).timestamp;
    }
}
