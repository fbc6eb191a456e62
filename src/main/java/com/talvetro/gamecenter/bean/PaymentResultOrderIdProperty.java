/*
 * String accessor for PaymentResult.orderId, registered under "order_id"; set assigns the
 * reference directly and get returns it, each after casting to PaymentResult.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class PaymentResultOrderIdProperty extends StringAccessor {

    PaymentResultOrderIdProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, String value) {
        ((PaymentResult)obj).orderId = value;
    }

    public final String get(Property obj) {
        return ((PaymentResult)obj).orderId;
    }
}
