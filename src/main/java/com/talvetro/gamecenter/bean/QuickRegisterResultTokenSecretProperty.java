/*
 * Copies a string between the property framework and QuickRegisterResult.tokenSecret, registered
 * under "token_secret". set keeps the value as given, with no trimming or null check.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds QuickRegisterResult.tokenSecret; the target must be a QuickRegisterResult or the cast throws.
 */
final class QuickRegisterResultTokenSecretProperty extends StringAccessor {

    QuickRegisterResultTokenSecretProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((QuickRegisterResult) target).tokenSecret = value;
    }

    @Override
    public final String get(Property target) {
        return ((QuickRegisterResult) target).tokenSecret;
    }
}
