/*
 * Reads and writes the playerId field of a LiteScore for the property framework, under the key
 * fixed by the constructor. Both methods cast the target without checking its type.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds LiteScore.playerId; the target must be a LiteScore or the cast throws.
 */
final class LiteScorePlayerIdProperty extends StringAccessor {

    LiteScorePlayerIdProperty(String key) {
        super(key);
    }

    /**
     * Stores the value exactly as given, including null.
     */
    @Override
    public final void set(Property target, String value) {
        ((LiteScore) target).playerId = value;
    }

    @Override
    public final String get(Property target) {
        return ((LiteScore) target).playerId;
    }
}
