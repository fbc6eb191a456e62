/*
 * Describes StatisticsPromote to the property code; the type and name go to PropertyDescriptor
 * unchanged.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class StatisticsPromotePropertyClass extends PropertyDescriptor {

    StatisticsPromotePropertyClass(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty StatisticsPromote for the parser to fill.
     */
    @Override
    public final Property factory() {
        // Each call builds a separate instance, so filled objects never share state.
        return new StatisticsPromote();
    }
}
