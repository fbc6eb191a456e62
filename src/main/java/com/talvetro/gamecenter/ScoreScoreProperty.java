/*
 * Reads and writes the float score of a Score for the property framework, under the key fixed by
 * the constructor. The target is cast unchecked.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.FloatAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Score.score; the target must be a Score or the cast throws.
 */
final class ScoreScoreProperty extends FloatAccessor {

    ScoreScoreProperty(String key) {
        super(key);
    }

    /**
     * The value is stored with no range check, so a negative score or NaN is kept.
     */
    @Override
    public final void set(Property target, float value) {
        ((Score) target).score = value;
    }

    @Override
    public final float get(Property target) {
        return ((Score) target).score;
    }
}
