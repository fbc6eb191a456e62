/*
 * Descriptor registered as "PaymentLibraryUpdate" by PaymentLibraryUpdate.buildProperties; its
 * factory returns a new, empty PaymentLibraryUpdate on each call.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class PaymentLibraryUpdateDescriptor extends com.talvetro.gc.property.PropertyDescriptor {

    PaymentLibraryUpdateDescriptor(Class clazz, String pname) {
        super(clazz, pname);
    }

    public final Property factory() {
        return new PaymentLibraryUpdate();
    }
}
