/*
 * String accessor that copies a value into a Tencent's id field or reads it back; the constructor
 * hands its key to StringAccessor unchanged.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds Tencent.id; the target must be a Tencent or the cast throws.
 */
final class TencentIdProperty extends StringAccessor {

    TencentIdProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Tencent) target).id = value;
    }

    @Override
    public final String get(Property target) {
        return ((Tencent) target).id;
    }
}
