/*
 * Copies a string between the property framework and the name field of a LeaderboardEntry. The key
 * given to the constructor goes unchanged to StringAccessor. The value is stored exactly as handed
 * in, null included.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds LeaderboardEntry.name; the target must be a LeaderboardEntry or the cast throws.
 */
final class LeaderboardEntryNameProperty extends StringAccessor {

    LeaderboardEntryNameProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((LeaderboardEntry) target).name = value;
    }

    @Override
    public final String get(Property target) {
        return ((LeaderboardEntry) target).name;
    }
}
