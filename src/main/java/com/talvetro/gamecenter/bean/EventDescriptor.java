/*
 * Pairs a class and a registered name with a factory that returns a new Event on every call for
 * the parser to fill.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class EventDescriptor extends PropertyDescriptor {

    EventDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Event for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Event();
    }
}
