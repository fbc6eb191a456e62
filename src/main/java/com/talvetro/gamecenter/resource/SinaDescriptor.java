/*
 * Descriptor that Sina.buildProperties fills with its four accessors; each factory() call returns
 * a separate new Sina.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class SinaDescriptor extends PropertyDescriptor {

    SinaDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Sina for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Sina();
    }
}
