/*
 * Pairs the SinaPlayerList class and its type name with a factory that returns a new, empty
 * SinaPlayerList on each call; its list starts as null.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class SinaPlayerListDescriptor extends PropertyDescriptor {

    SinaPlayerListDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty SinaPlayerList for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new SinaPlayerList();
    }
}
