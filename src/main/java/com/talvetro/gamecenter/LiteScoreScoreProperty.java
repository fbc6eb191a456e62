/*
 * Reads and writes the float score of a LiteScore for the property framework, under the key fixed
 * by the constructor. The target is cast unchecked.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.FloatAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds LiteScore.score; the target must be a LiteScore or the cast throws.
 */
final class LiteScoreScoreProperty extends FloatAccessor {

    LiteScoreScoreProperty(String key) {
        super(key);
    }

    /**
     * The value is stored with no range check, so a negative score or NaN is kept.
     */
    @Override
    public final void set(Property target, float value) {
        ((LiteScore) target).score = value;
    }

    @Override
    public final float get(Property target) {
        return ((LiteScore) target).score;
    }
}
