/*
 * Object accessor for PlayerAchievement.player, built with Player.class; set casts the incoming
 * Property to Player, so a non-Player value throws ClassCastException, while null is stored as is.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

final class PlayerAchievementPlayerProperty extends ObjectAccessor {

    PlayerAchievementPlayerProperty(Class clazz) {
        super(clazz);
    }

    @Override
    public final void set(Property obj, Property value) {
        ((PlayerAchievement)obj).player = (Player)value;
    }

    @Override
    public final Property get(Property obj) {
        return ((PlayerAchievement)obj).player;
    }
}
