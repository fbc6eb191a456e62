/*
 * String accessor for PaymentResult.cpGroupId, registered under "cp_group_id"; each method casts
 * its argument, so a Property that is not a PaymentResult throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class PaymentResultCpGroupIdProperty extends StringAccessor {

    PaymentResultCpGroupIdProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, String value) {
        ((PaymentResult)obj).cpGroupId = value;
    }

    public final String get(Property obj) {
        return ((PaymentResult)obj).cpGroupId;
    }
}
