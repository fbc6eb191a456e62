/*
 * Pairs a class and a registered name with a factory that returns a new ActionInfo on every call,
 * so no instance is shared between parses.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class ActionDescriptor extends PropertyDescriptor {

    ActionDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty ActionInfo for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new ActionInfo();
    }
}
