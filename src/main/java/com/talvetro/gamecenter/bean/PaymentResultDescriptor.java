/*
 * Descriptor that PaymentResult.buildProperties registers as "PaymentResult"; its factory returns
 * a new, empty PaymentResult on each call.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class PaymentResultDescriptor extends PropertyDescriptor {

    PaymentResultDescriptor(Class clazz, String pname) {
        super(clazz, pname);
    }

    public final Property factory() {
        return new PaymentResult();
    }
}
