/*
 * Describes the ExtraInfo type to the property framework and builds empty ExtraInfo instances for
 * it.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class ExtraInfoDescriptor extends PropertyDescriptor {

    /**
     * Called from ExtraInfo.buildProperties with ExtraInfo.class and its type name.
     */
    ExtraInfoDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty ExtraInfo for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new ExtraInfo();
    }
}
