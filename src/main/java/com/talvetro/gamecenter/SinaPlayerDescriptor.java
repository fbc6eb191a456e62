/*
 * Pairs the SinaPlayer class and its type name with a factory that returns a new SinaPlayer on
 * every call; all three of its fields start as null.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class SinaPlayerDescriptor extends PropertyDescriptor {

    SinaPlayerDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty SinaPlayer for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new SinaPlayer();
    }
}
