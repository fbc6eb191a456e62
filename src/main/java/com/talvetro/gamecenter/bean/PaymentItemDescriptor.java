/*
 * The constructor passes class and name unchanged to PropertyDescriptor.
 * PaymentItem.buildProperties supplies them and then fills the inherited properties map.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class PaymentItemDescriptor extends PropertyDescriptor {

    PaymentItemDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty PaymentItem for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new PaymentItem();
    }
}
