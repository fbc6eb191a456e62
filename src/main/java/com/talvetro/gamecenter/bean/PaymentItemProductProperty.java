/*
 * Links the nested product object of an order to PaymentItem.product. The constructor takes the
 * value class, not a key. set casts the incoming value to Product, so any other class throws
 * ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds PaymentItem.product; the target must be a PaymentItem or the cast throws.
 */
final class PaymentItemProductProperty extends ObjectAccessor {

    PaymentItemProductProperty(Class type) {
        super(type);
    }

    @Override
    public final void set(Property target, Property value) {
        ((PaymentItem) target).product = (com.talvetro.gamecenter.resource.Product) value;
    }

    @Override
    public final Property get(Property target) {
        return ((PaymentItem) target).product;
    }
}
