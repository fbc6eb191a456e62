/*
 * Reads and writes PaymentItem.valueA as a string property; both methods cast their argument to
 * PaymentItem, so a non-PaymentItem Property throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class GameProfileAProperty extends com.talvetro.gc.property.StringAccessor {

    GameProfileAProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, String value) {
        ((PaymentItem)obj).valueA = value;
    }

    public final String get(Property obj) {
        return ((PaymentItem)obj).valueA;
    }
}
