/*
 * String accessor for ProductInfo.icon, registered under "icon"; set assigns the reference with no
 * check, and get returns whatever was last set.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class PaymentMethodIconProperty extends StringAccessor {

    PaymentMethodIconProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, String value) {
        ((ProductInfo)obj).icon = value;
    }

    public final String get(Property obj) {
        return ((ProductInfo)obj).icon;
    }
}
