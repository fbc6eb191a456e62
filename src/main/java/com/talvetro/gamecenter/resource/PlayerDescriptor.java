/*
 * Describes Player to the property framework; Player.buildProperties creates it and fills its
 * accessor map.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class PlayerDescriptor extends PropertyDescriptor {

    /**
     * Receives Player.class and TYPE_NAME from buildProperties.
     */
    PlayerDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Player for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Player();
    }
}
