/*
 * Object accessor for PlayerAchievement.achievement, built with Achievement.class by
 * PlayerAchievement.buildProperties; set casts the value to Achievement, so a Property of another
 * type throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

final class PlayerAchievementAchievementProperty extends ObjectAccessor {

    PlayerAchievementAchievementProperty(Class clazz) {
        super(clazz);
    }

    @Override
    public final void set(Property obj, Property value) {
        ((PlayerAchievement)obj).achievement = (Achievement)value;
    }

    @Override
    public final Property get(Property obj) {
        return ((PlayerAchievement)obj).achievement;
    }
}
