/*
 * Pairs a class and a registered name with a factory that returns a new AdContentInfo on every
 * call, so no instance is shared between parses.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class AdContentDescriptor extends PropertyDescriptor {

    AdContentDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty AdContentInfo for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new AdContentInfo();
    }
}
