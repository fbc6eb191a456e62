/*
 * String accessor that copies a value into a Tencent's name field or reads it back; the
 * constructor hands its key to StringAccessor unchanged.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Tencent.name; the target must be a Tencent or the cast throws.
 */
final class TencentNameProperty extends StringAccessor {

    TencentNameProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Tencent) target).name = value;
    }

    @Override
    public final String get(Property target) {
        return ((Tencent) target).name;
    }
}
