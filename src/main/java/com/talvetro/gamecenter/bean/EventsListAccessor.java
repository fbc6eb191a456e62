package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.ListAccessor;
import com.talvetro.gc.property.Property;

import java.util.List;

/**
 * Reads and writes the events list of an Events object, under the name passed to the constructor.
 */
final class EventsListAccessor extends ListAccessor
{
    EventsListAccessor(final String s) {
        super(s);
    }
    
    /**
     * The cast is unchecked, so a list holding non-Event elements is stored without error and
     * fails only when an element is read as an Event.
     */
    @Override
    public final void set(final Property property, final List<?> list) {
        ((Events)property).events = (List<Event>)list;
    }
    
    @Override
    public final List<?> get(final Property property) {
        return ((Events)property).events;
    }
}
