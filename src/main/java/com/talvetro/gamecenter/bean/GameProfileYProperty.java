/*
 * String accessor for PaymentItem.valueY; each method casts its Property argument to PaymentItem,
 * so a Property of another type throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class GameProfileYProperty extends com.talvetro.gc.property.StringAccessor {

    GameProfileYProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, String value) {
        ((PaymentItem)obj).valueY = value;
    }

    public final String get(Property obj) {
        return ((PaymentItem)obj).valueY;
    }
}
