/*
 * Boolean accessor for PaymentItem.valueO; both methods cast their argument to PaymentItem, and a
 * field never set reads back as false.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class GameProfileOProperty extends com.talvetro.gc.property.BooleanAccessor {

    GameProfileOProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, boolean value) {
        ((PaymentItem)obj).valueO = value;
    }

    public final boolean get(Property obj) {
        return ((PaymentItem)obj).valueO;
    }

}
