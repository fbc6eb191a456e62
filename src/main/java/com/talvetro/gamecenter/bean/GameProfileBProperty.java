/*
 * Float accessor bound to PaymentItem.valueB; set stores the primitive directly and get returns
 * it, both after casting the Property argument to PaymentItem.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class GameProfileBProperty extends com.talvetro.gc.property.FloatAccessor {

    GameProfileBProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, float value) {
        ((PaymentItem)obj).valueB = value;
    }

    public final float get(Property obj) {
        return ((PaymentItem)obj).valueB;
    }
}
