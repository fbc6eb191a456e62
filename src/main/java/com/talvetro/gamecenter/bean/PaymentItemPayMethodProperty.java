/*
 * Copies an int between the property framework and PaymentItem.payMethod, registered under
 * "paymethod". set stores the value as given, with no range check.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds PaymentItem.payMethod; the target must be a PaymentItem or the cast throws.
 */
final class PaymentItemPayMethodProperty extends IntAccessor {

    PaymentItemPayMethodProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, int value) {
        ((PaymentItem) target).payMethod = value;
    }

    @Override
    public final int get(Property target) {
        return ((PaymentItem) target).payMethod;
    }
}
