/*
 * Connects the id key in Renren's descriptor to Renren.id. Both methods cast the target to Renren,
 * so other Property types throw.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class RenrenIdProperty extends StringAccessor {

    RenrenIdProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Renren) target).id = value;
    }

    @Override
    public final String get(Property target) {
        return ((Renren) target).id;
    }

}
