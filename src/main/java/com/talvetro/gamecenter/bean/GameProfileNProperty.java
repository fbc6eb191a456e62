/*
 * Float accessor for PaymentItem.valueN; set stores the primitive as given and get returns it,
 * each after casting the argument to PaymentItem.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class GameProfileNProperty extends com.talvetro.gc.property.FloatAccessor {

    GameProfileNProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, float value) {
        ((PaymentItem)obj).valueN = value;
    }

    public final float get(Property obj) {
        return ((PaymentItem)obj).valueN;
    }
}
