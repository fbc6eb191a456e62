/*
 * The constructor passes class and name unchanged to PropertyDescriptor.
 * QuickRegisterResult.buildProperties supplies them and then fills the inherited properties map.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class QuickRegisterResultDescriptor extends PropertyDescriptor {

    QuickRegisterResultDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty QuickRegisterResult for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new QuickRegisterResult();
    }
}
