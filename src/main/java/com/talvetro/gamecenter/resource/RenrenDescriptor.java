/*
 * Descriptor that registers Renren under the name given to its constructor; each factory() call
 * returns a separate new Renren, never a shared one.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class RenrenDescriptor extends PropertyDescriptor {

    RenrenDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Renren for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Renren();
    }
}
