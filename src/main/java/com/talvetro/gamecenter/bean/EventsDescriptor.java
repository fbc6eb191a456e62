/*
 * Pairs a class and a registered name with a factory that returns a new Events on every call for
 * the parser to fill.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class EventsDescriptor extends PropertyDescriptor {

    EventsDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Events for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Events();
    }
}
