/*
 * Copies a string between the property framework and PaymentItem.orderExtra, which the reply sends
 * under "extral_info". set keeps the value as given, null included.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds PaymentItem.orderExtra; the target must be a PaymentItem or the cast throws.
 */
final class PaymentItemOrderExtraProperty extends StringAccessor {

    PaymentItemOrderExtraProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((PaymentItem) target).orderExtra = value;
    }

    @Override
    public final String get(Property target) {
        return ((PaymentItem) target).orderExtra;
    }
}
