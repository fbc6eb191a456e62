/*
 * Connects the phone key in Security's descriptor to Security.phone. set stores the string and get
 * returns it, casting the target to Security each time.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class SecurityPhoneProperty extends StringAccessor {

    SecurityPhoneProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Security) target).phone = value;
    }

    @Override
    public final String get(Property target) {
        return ((Security) target).phone;
    }

}
