/*
 * Int accessor for PaymentItem.valueZ; set writes the primitive directly and get returns it, both
 * after casting the argument to PaymentItem.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class GameProfileZProperty extends com.talvetro.gc.property.IntAccessor {

    GameProfileZProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, int value) {
         ((PaymentItem)obj).valueZ = value;
    }

    public final int get(Property obj) {
        return  ((PaymentItem)obj).valueZ;
    }
}
