/*
 * Pairs the LiteScore class and its type name with a factory that returns a new LiteScore on every
 * call, so filled instances are never shared.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class LiteScoreDescriptor extends PropertyDescriptor {

    LiteScoreDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty LiteScore for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new LiteScore();
    }
}
