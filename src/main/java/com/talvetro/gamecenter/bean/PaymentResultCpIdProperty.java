/*
 * String accessor for PaymentResult.cpId, registered under "cp_id"; set stores the reference as
 * given, null included, after casting the argument to PaymentResult.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class PaymentResultCpIdProperty extends StringAccessor {

    PaymentResultCpIdProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, String value) {
        ((PaymentResult)obj).cpId = value;
    }

    public final String get(Property obj) {
        return ((PaymentResult)obj).cpId;
    }
}
