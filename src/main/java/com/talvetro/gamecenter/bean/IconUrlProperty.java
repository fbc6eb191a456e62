/*
 * Reads and writes the iconUrl string of an Achievement for the property framework, under the key
 * fixed by the constructor. The target is cast unchecked.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Achievement.iconUrl; the target must be a Achievement or the cast throws.
 */
final class IconUrlProperty extends StringAccessor {

    IconUrlProperty(String key) {
        super(key);
    }

    /**
     * Stores the value as given, with no check that it is a well-formed address.
     */
    @Override
    public final void set(Property target, String value) {
        ((Achievement) target).iconUrl = value;
    }

    @Override
    public final String get(Property target) {
        return ((Achievement) target).iconUrl;
    }
}
