/*
 * Describes the Ads type to the property framework, passing the class and name to
 * PropertyDescriptor and creating Ads instances on request.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class AdsDescriptor extends PropertyDescriptor {

    AdsDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Ads for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Ads();
    }
}
