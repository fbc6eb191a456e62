/*
 * Pairs a class and a registered name with a factory that returns a new Achievement on every call,
 * so the parser fills a fresh instance each time.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class AchievementPropertyClass extends PropertyDescriptor {

    AchievementPropertyClass(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Achievement for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Achievement();
    }
}
