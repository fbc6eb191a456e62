/*
 * Reads and writes the nickname string of a SinaPlayer for the property framework, under the key
 * fixed by the constructor. The target is cast unchecked.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds SinaPlayer.nickname; the target must be a SinaPlayer or the cast throws.
 */
final class SinaPlayerNicknameProperty extends StringAccessor {

    SinaPlayerNicknameProperty(String key) {
        super(key);
    }

    /**
     * Stores the value as given, including null or an empty string.
     */
    @Override
    public final void set(Property target, String value) {
        ((SinaPlayer) target).nickname = value;
    }

    @Override
    public final String get(Property target) {
        return ((SinaPlayer) target).nickname;
    }
}
