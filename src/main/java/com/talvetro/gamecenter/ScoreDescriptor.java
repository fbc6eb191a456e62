/*
 * Pairs the Score class and its type name with a factory that returns a new Score on each call;
 * its player and created start as null.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class ScoreDescriptor extends PropertyDescriptor {

    ScoreDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Score for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Score();
    }
}
