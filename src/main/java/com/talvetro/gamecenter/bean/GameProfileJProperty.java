/*
 * String accessor for PaymentItem.valueJ; each method casts its Property argument to PaymentItem,
 * so passing any other Property type throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class GameProfileJProperty extends com.talvetro.gc.property.StringAccessor {

    GameProfileJProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, String value) {
        ((PaymentItem)obj).valueJ = value;
    }

    public final String get(Property obj) {
        return ((PaymentItem)obj).valueJ;
    }
}
