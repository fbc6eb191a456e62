/*
 * Descriptor with no accessors added by Union; each factory() call returns a separate new,
 * field-less Union.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class UnionDescriptor extends PropertyDescriptor {

    UnionDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Union for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Union();
    }
}
