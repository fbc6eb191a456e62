/*
 * Pairs a class and a registered name with a factory that returns a new Apk on every call for the
 * parser to fill.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class ApkPropertyClass extends PropertyDescriptor {

    ApkPropertyClass(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Apk for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Apk();
    }
}
