/*
 * String accessor for ProductInfo.name, registered under "name" by ProductInfo.buildProperties;
 * the cast in each method requires the argument to be a ProductInfo.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class PaymentMethodNameProperty extends StringAccessor {

    PaymentMethodNameProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, String value) {
        ((ProductInfo)obj).name = value;
    }

    public final String get(Property obj) {
        return ((ProductInfo)obj).name;
    }
}
