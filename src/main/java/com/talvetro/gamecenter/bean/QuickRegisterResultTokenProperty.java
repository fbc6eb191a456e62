/*
 * Copies a string between the property framework and QuickRegisterResult.token, registered under
 * "token". set keeps the value as given, with no trimming or null check.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds QuickRegisterResult.token; the target must be a QuickRegisterResult or the cast throws.
 */
final class QuickRegisterResultTokenProperty extends StringAccessor {

    QuickRegisterResultTokenProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((QuickRegisterResult) target).token = value;
    }

    @Override
    public final String get(Property target) {
        return ((QuickRegisterResult) target).token;
    }
}
