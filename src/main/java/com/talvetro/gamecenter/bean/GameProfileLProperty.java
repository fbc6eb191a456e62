/*
 * Float accessor for PaymentItem.valueL; both methods cast the Property argument to PaymentItem,
 * so a Property of another type throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class GameProfileLProperty extends com.talvetro.gc.property.FloatAccessor {

    GameProfileLProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, float value) {
        ((PaymentItem)obj).valueL = value;
    }

    public final float get(Property obj) {
        return ((PaymentItem)obj).valueL;
    }
}
