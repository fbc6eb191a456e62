/*
 * Reads and writes PaymentItem.valueC as a string property, storing the given reference as is,
 * null included, after casting the argument to PaymentItem.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class GameProfileCProperty extends com.talvetro.gc.property.StringAccessor{

    GameProfileCProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, String value) {
        ((PaymentItem)obj).valueC = value;
    }

    public final String get(Property obj) {
        return ((PaymentItem)obj).valueC;
    }
}
