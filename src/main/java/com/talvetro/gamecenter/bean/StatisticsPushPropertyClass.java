/*
 * Describes StatisticsPush to the property code, passing type and name to PropertyDescriptor
 * unchanged.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class StatisticsPushPropertyClass extends PropertyDescriptor {

    StatisticsPushPropertyClass(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty StatisticsPush for the parser to fill.
     */
    @Override
    public final Property factory() {
        // A separate instance per call, so no two parsed pushes share fields.
        return new StatisticsPush();
    }
}
