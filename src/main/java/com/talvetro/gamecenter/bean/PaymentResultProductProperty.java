/*
 * Object accessor for PaymentResult.product, constructed with Product.class; set casts the
 * incoming Property to Product, so a value of another Property type throws ClassCastException,
 * while null is stored as is.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gamecenter.resource.Product;
import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

final class PaymentResultProductProperty extends ObjectAccessor {

    PaymentResultProductProperty(Class clazz) {
        super(clazz);
    }

    @Override
    public final void set(Property obj, Property value) {
        ((PaymentResult)obj).product = (Product)value;
    }

    @Override
    public final Property get(Property obj) {
        return ((PaymentResult)obj).product;
    }
}
