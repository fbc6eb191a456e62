/*
 * Descriptor built by PaymentListChooser.buildProperties under "PaymentListChooser"; its factory
 * returns a new PaymentListChooser on each call, with blackList left null.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class PaymentListChooserDescriptor extends PropertyDescriptor {

    PaymentListChooserDescriptor(Class clazz, String pname) {
        super(clazz, pname);
    }

    public final Property factory() {
        return new PaymentListChooser();
    }
}
