/*
 * Gives the generic property code typed access to the product field of a RedeemResult: both
 * directions cast, the target to RedeemResult and, on set, the value to Product.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gamecenter.resource.Product;
import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds RedeemResult.product; the target must be a RedeemResult or the cast throws.
 */
final class RedeemResultProductProperty extends ObjectAccessor {

    RedeemResultProductProperty(Class type) {
        super(type);
    }

    /**
     * Any Property that is not a Product, other than null, makes set throw ClassCastException.
     */
    @Override
    public final void set(Property target, Property value) {
        ((RedeemResult) target).product = (Product) value;
    }

    @Override
    public final Property get(Property target) {
        return ((RedeemResult) target).product;
    }
}
