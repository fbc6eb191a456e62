/*
 * String accessor for PaymentResult.extralInfo, registered under the key "extral_info"; both
 * methods cast their argument, so a non-PaymentResult Property throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class PaymentResultExtralInfoProperty extends StringAccessor {

    PaymentResultExtralInfoProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, String value) {
        ((PaymentResult)obj).extralInfo = value;
    }

    public final String get(Property obj) {
        return ((PaymentResult)obj).extralInfo;
    }
}
