/*
 * Descriptor that Tencent.buildProperties fills with its four accessors; each factory() call
 * returns a separate new Tencent object.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class TencentDescriptor extends PropertyDescriptor {

    TencentDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Tencent for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Tencent();
    }
}
