/*
 * Copies a Date between the property framework and PlayerAchievement.created. set keeps the same
 * Date object rather than a copy, so later changes to that object show through the field.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.DateField;
import com.talvetro.gc.property.Property;

import java.util.Date;

/**
 * Binds PlayerAchievement.created; the target must be a PlayerAchievement or the cast throws.
 */
final class PlayerAchievementCreatedProperty extends DateField {

    PlayerAchievementCreatedProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, Date value) {
        ((PlayerAchievement) target).created = value;
    }

    @Override
    public final Date get(Property target) {
        return ((PlayerAchievement) target).created;
    }
}
