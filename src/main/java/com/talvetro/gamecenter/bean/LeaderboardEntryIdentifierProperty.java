/*
 * Reads and writes the identifier string of a LeaderboardEntry for the property framework, under
 * the key fixed by the constructor. Both methods cast the target without checking its type.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds LeaderboardEntry.identifier; the target must be a LeaderboardEntry or the cast throws.
 */
final class LeaderboardEntryIdentifierProperty extends StringAccessor {

    LeaderboardEntryIdentifierProperty(String key) {
        super(key);
    }

    /**
     * Stores the value as given, including null or an empty string.
     */
    @Override
    public final void set(Property target, String value) {
        ((LeaderboardEntry) target).identifier = value;
    }

    @Override
    public final String get(Property target) {
        return ((LeaderboardEntry) target).identifier;
    }
}
