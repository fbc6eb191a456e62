/*
 * Describes LocalConfig to the property framework; LocalConfig.buildProperties creates it and
 * fills its accessor map.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class LocalConfigDescriptor extends PropertyDescriptor {

    /**
     * Receives LocalConfig.class and the type name from buildProperties.
     */
    LocalConfigDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty LocalConfig for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new LocalConfig();
    }
}
