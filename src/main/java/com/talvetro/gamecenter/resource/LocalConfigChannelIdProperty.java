/*
 * Reads and writes the channelId String of a LocalConfig; LocalConfig.buildProperties registers it
 * under channel_id.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

/**
 * Binds LocalConfig.channelId; the target must be a LocalConfig or the cast throws.
 */
final class LocalConfigChannelIdProperty extends StringAccessor {

    LocalConfigChannelIdProperty(String key) {
        super(key);
    }

    /**
     * Stores the value unchecked, so null or an empty id is kept.
     */
    @Override
    public final void set(Property target, String value) {
        ((LocalConfig) target).channelId = value;
    }

    @Override
    public final String get(Property target) {
        return ((LocalConfig) target).channelId;
    }
}
