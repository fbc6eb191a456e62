/*
 * Int accessor for PaymentResult.paymethod, registered under "paymethod"; the value is kept as a
 * primitive, so a field never set reads back as 0.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

final class PaymentResultPaymethodProperty extends IntAccessor {

    PaymentResultPaymethodProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, int value) {
        ((PaymentResult)obj).paymethod = value;
    }

    public final int get(Property obj) {
        return ((PaymentResult)obj).paymethod;
    }
}
