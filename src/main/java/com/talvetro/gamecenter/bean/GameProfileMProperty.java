/*
 * Int accessor bound to PaymentItem.valueM, casting its argument to PaymentItem in both methods; a
 * field never set reads back as 0.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class GameProfileMProperty extends com.talvetro.gc.property.IntAccessor {

    GameProfileMProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, int value) {
        ((PaymentItem)obj).valueM = value;
    }

    public final int get(Property obj) {
        return ((PaymentItem)obj).valueM;
    }
}
