/*
 * Copies a string between the property framework and LoginResult.authUrl, which the reply sends
 * under "url". set keeps the value as given, null included.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds LoginResult.authUrl; the target must be a LoginResult or the cast throws.
 */
final class LoginResultAuthUrlProperty extends StringAccessor {

    LoginResultAuthUrlProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((LoginResult) target).authUrl = value;
    }

    @Override
    public final String get(Property target) {
        return ((LoginResult) target).authUrl;
    }
}
