/*
 * Describes the Game type to the property framework and builds empty Game instances for it.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class GameDescriptor extends PropertyDescriptor {

    /**
     * Arguments pass unchanged to PropertyDescriptor.
     */
    GameDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Game for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Game();
    }
}
