/*
 * Copies a string between the property framework and PlayerLoginResult.openId, registered under
 * "openid". set keeps the value as given, with no trimming or null check.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds PlayerLoginResult.openId; the target must be a PlayerLoginResult or the cast throws.
 */
final class PlayerLoginResultOpenIdProperty extends StringAccessor {

    PlayerLoginResultOpenIdProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((PlayerLoginResult) target).openId = value;
    }

    @Override
    public final String get(Property target) {
        return ((PlayerLoginResult) target).openId;
    }
}
