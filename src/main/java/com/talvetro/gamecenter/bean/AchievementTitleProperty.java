/*
 * Reads and writes Achievement.title as a string property; each method casts its argument to
 * Achievement, so any non-Achievement Property throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class AchievementTitleProperty extends com.talvetro.gc.property.StringAccessor {

    AchievementTitleProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, String value) {
        ((Achievement)obj).title = value;
    }

    public final String get(Property obj) {
        return ((Achievement)obj).title;
    }
}
