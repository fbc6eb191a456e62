/*
 * Descriptor that UpdateResource.buildProperties fills with the url and is_force accessors; each
 * factory() call returns a separate new UpdateResource.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class UpdateResourceDescriptor extends PropertyDescriptor {

    UpdateResourceDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty UpdateResource for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new UpdateResource();
    }
}
