/*
 * Int accessor for PaymentResult.status, registered under "status"; set writes the primitive
 * directly and get returns it after casting to PaymentResult.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

final class PaymentResultStatusProperty extends IntAccessor {

    PaymentResultStatusProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, int value) {
        ((PaymentResult)obj).status = value;
    }

    public final int get(Property obj) {
        return ((PaymentResult)obj).status;
    }
}
