/*
 * Reads and writes Achievement.id as a string property; both methods cast their argument, so a
 * non-Achievement Property throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class AchievementIdProperty extends com.talvetro.gc.property.StringAccessor {

    AchievementIdProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, String value) {
        ((Achievement)obj).id = value;
    }

    public final String get(Property obj) {
        return ((Achievement)obj).id;
    }
}
