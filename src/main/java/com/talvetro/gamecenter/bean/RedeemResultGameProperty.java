/*
 * Links the nested game object to RedeemResult.game. The constructor takes the value class, not a
 * key. set casts the incoming value to Game, so any other class throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gamecenter.resource.Game;
import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds RedeemResult.game; the target must be a RedeemResult or the cast throws.
 */
final class RedeemResultGameProperty extends ObjectAccessor {

    RedeemResultGameProperty(Class type) {
        super(type);
    }

    @Override
    public final void set(Property target, Property value) {
        ((RedeemResult) target).game = (Game) value;
    }

    @Override
    public final Property get(Property target) {
        return ((RedeemResult) target).game;
    }
}
