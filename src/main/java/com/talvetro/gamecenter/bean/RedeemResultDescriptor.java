/*
 * The constructor passes class and name unchanged to PropertyDescriptor.
 * RedeemResult.buildProperties supplies them and then fills the inherited properties map.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class RedeemResultDescriptor extends PropertyDescriptor {

    RedeemResultDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty RedeemResult for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new RedeemResult();
    }
}
