/*
 * String accessor that copies a value into a Sina's avatar field or reads it back; the constructor
 * hands its key to StringAccessor unchanged.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Sina.avatar; the target must be a Sina or the cast throws.
 */
final class SinaAvatarProperty extends StringAccessor {

    SinaAvatarProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Sina) target).avatar = value;
    }

    @Override
    public final String get(Property target) {
        return ((Sina) target).avatar;
    }
}
