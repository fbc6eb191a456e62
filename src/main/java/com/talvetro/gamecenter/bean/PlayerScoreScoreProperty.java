/*
 * Links the nested score object to PlayerScore.score. The constructor takes the value class, not a
 * key. set casts the incoming value to LiteScore, so any other class throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gamecenter.LiteScore;
import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds PlayerScore.score; the target must be a PlayerScore or the cast throws.
 */
final class PlayerScoreScoreProperty extends ObjectAccessor {

    PlayerScoreScoreProperty(Class type) {
        super(type);
    }

    @Override
    public final void set(Property target, Property value) {
        ((PlayerScore) target).score = (LiteScore) value;
    }

    @Override
    public final Property get(Property target) {
        return ((PlayerScore) target).score;
    }
}
