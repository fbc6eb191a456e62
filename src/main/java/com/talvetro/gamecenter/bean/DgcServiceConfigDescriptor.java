/*
 * Pairs a class and a registered name with a factory that returns a new DgcServiceConfig on every
 * call, so the parser fills a fresh instance each time.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class DgcServiceConfigDescriptor extends PropertyDescriptor {

    DgcServiceConfigDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty DgcServiceConfig for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new DgcServiceConfig();
    }
}
