/*
 * Copies an int between the property framework and PaymentItem.orderType, registered under
 * "order_type". set stores the value as given, with no range check.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds PaymentItem.orderType; the target must be a PaymentItem or the cast throws.
 */
final class PaymentItemOrderTypeProperty extends IntAccessor {

    PaymentItemOrderTypeProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, int value) {
        ((PaymentItem) target).orderType = value;
    }

    @Override
    public final int get(Property target) {
        return ((PaymentItem) target).orderType;
    }
}
