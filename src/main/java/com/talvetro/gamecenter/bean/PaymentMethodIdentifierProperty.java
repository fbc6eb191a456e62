/*
 * String accessor for ProductInfo.identifier, registered under "identifier"; both methods cast
 * their argument, so a Property that is not a ProductInfo throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class PaymentMethodIdentifierProperty extends StringAccessor {

    PaymentMethodIdentifierProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, String value) {
        ((ProductInfo)obj).identifier = value;
    }

    public final String get(Property obj) {
        return ((ProductInfo)obj).identifier;
    }
}
