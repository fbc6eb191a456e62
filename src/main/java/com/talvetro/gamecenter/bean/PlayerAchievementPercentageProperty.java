/*
 * Copies a float between the property framework and PlayerAchievement.percentage. set stores the
 * value without a range check, so values below zero or above a hundred pass unchanged.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.FloatAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds PlayerAchievement.percentage; the target must be a PlayerAchievement or the cast throws.
 */
final class PlayerAchievementPercentageProperty extends FloatAccessor {

    PlayerAchievementPercentageProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, float value) {
        ((PlayerAchievement) target).percentage = value;
    }

    @Override
    public final float get(Property target) {
        return ((PlayerAchievement) target).percentage;
    }
}
