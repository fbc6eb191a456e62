/*
 * String accessor that copies a value into a Tencent's avatar field or reads it back; the
 * constructor hands its key to StringAccessor unchanged.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Tencent.avatar; the target must be a Tencent or the cast throws.
 */
final class TencentAvatarProperty extends StringAccessor {

    TencentAvatarProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Tencent) target).avatar = value;
    }

    @Override
    public final String get(Property target) {
        return ((Tencent) target).avatar;
    }
}
