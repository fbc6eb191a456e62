package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class LeaderboardEntryDescriptor extends PropertyDescriptor {

    LeaderboardEntryDescriptor(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty LeaderboardEntry for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new LeaderboardEntry();
    }
}
