/*
 * Copies a string between the property framework and PlayerLoginResult.sessionId, registered under
 * "sessionid". set keeps the value as given, with no trimming or null check.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds PlayerLoginResult.sessionId; the target must be a PlayerLoginResult or the cast throws.
 */
final class PlayerLoginResultSessionIdProperty extends StringAccessor {

    PlayerLoginResultSessionIdProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((PlayerLoginResult) target).sessionId = value;
    }

    @Override
    public final String get(Property target) {
        return ((PlayerLoginResult) target).sessionId;
    }
}
