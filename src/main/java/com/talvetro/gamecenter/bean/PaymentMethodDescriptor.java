/*
 * Descriptor that ProductInfo.buildProperties registers as "PaymentMethod"; its factory returns a
 * new, empty ProductInfo on each call.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class PaymentMethodDescriptor extends PropertyDescriptor {

    PaymentMethodDescriptor(Class clazz, String pname) {
        super(clazz, pname);
    }

    public final Property factory() {
        return new ProductInfo();
    }
}
