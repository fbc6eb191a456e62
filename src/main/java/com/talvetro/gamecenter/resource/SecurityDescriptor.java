/*
 * Descriptor that registers Security under the name given to its constructor; each factory() call
 * returns a separate new Security, never a shared one.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class SecurityDescriptor extends PropertyDescriptor {

    SecurityDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Security for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Security();
    }
}
