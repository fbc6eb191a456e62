/*
 * Descriptor that registers Product under the name given to its constructor; each factory() call
 * returns a separate new Product, never a shared one.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class ProductDescriptor extends PropertyDescriptor {

    ProductDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Product for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Product();
    }
}
