/*
 * Descriptor that PlayerAchievement.buildProperties registers as "PlayerAchievement"; its factory
 * returns a new, empty PlayerAchievement on each call.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class PlayerAchievementDescriptor extends PropertyDescriptor {

    PlayerAchievementDescriptor(Class clazz, String pname) {
        super(clazz, pname);
    }

    public final Property factory() {
        return new PlayerAchievement();
    }
}
