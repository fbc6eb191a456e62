/*
 * Copies a string between the property framework and PaymentItem.orderId, registered under
 * "order_id". set keeps the value as given, with no trimming or null check.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds PaymentItem.orderId; the target must be a PaymentItem or the cast throws.
 */
final class PaymentItemOrderIdProperty extends StringAccessor {

    PaymentItemOrderIdProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((PaymentItem) target).orderId = value;
    }

    @Override
    public final String get(Property target) {
        return ((PaymentItem) target).orderId;
    }
}
