/*
 * Pairs the PlayerList class and its type name with a factory that returns a new, empty PlayerList
 * on each call; its list starts as null.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class PlayerListDescriptor extends PropertyDescriptor {

    PlayerListDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty PlayerList for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new PlayerList();
    }
}
