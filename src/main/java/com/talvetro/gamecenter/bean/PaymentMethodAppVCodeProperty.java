/*
 * Copies a string between the property framework and ProductInfo.appVCode, although the class name
 * speaks of a payment method. The cast in set and get is what decides the accepted target type.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds ProductInfo.appVCode, the pressed image of the pay method; the target must be a
 * ProductInfo or the cast throws.
 */
final class PaymentMethodAppVCodeProperty extends StringAccessor {

    PaymentMethodAppVCodeProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((ProductInfo) target).appVCode = value;
    }

    @Override
    public final String get(Property target) {
        return ((ProductInfo) target).appVCode;
    }
}
