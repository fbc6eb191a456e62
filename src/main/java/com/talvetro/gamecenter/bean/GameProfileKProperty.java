/*
 * Int accessor for PaymentItem.valueK; set writes the primitive straight into the field and get
 * reads it back after a cast to PaymentItem.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class GameProfileKProperty extends com.talvetro.gc.property.IntAccessor {

    GameProfileKProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, int value) {
        ((PaymentItem)obj).valueK = value;
    }

    public final int get(Property obj) {
        return ((PaymentItem)obj).valueK;
    }
}
