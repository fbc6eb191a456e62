/*
 * Connects the name key in Renren's descriptor to Renren.name. set writes the string and get reads
 * it, casting the target to Renren.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class RenrenNameProperty extends StringAccessor {

    RenrenNameProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Renren) target).name = value;
    }

    @Override
    public final String get(Property target) {
        return ((Renren) target).name;
    }

}
