/*
 * Wraps a list of Event objects with a timestamp. Its descriptor maps "events" to the list
 * accessor and "timestamp" to the long accessor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.gc.property.PropertyAccessor;

import java.util.HashMap;
import java.util.List;

public class Events extends Property
{
    public static final String REGISTER_NAME = "Events";
    private static final long serialVersionUID = 2327545795593882750L;
    public List<Event> events;
    public long timestamp;
    
    private static PropertyDescriptor buildProperties() {
        final PropertyDescriptor definition = new EventsDescriptor(Events.class, "Events");
        final HashMap<String, PropertyAccessor> properties = definition.properties;
        // The accessor is given "Event", which is Event's register name, not the map key "events".
        // ExitAds follows the same pattern with "Ad".
        properties.put("events", new EventsListAccessor("Event"));
        properties.put("timestamp", new EventsTimestampAccessor("timestamp"));
        return definition;
    }
    
    @Override
    public String getRegisterName() {
        return "Events";
    }
}
