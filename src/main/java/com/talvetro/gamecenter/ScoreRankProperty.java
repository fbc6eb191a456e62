/*
 * Reads and writes the int rank of a Score for the property framework, under the key fixed by the
 * constructor. The target is cast unchecked.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds Score.rank; the target must be a Score or the cast throws.
 */
final class ScoreRankProperty extends IntAccessor {

    ScoreRankProperty(String key) {
        super(key);
    }

    /**
     * The value is stored with no range check, so zero or a negative rank is kept.
     */
    @Override
    public final void set(Property target, int value) {
        ((Score) target).rank = value;
    }

    @Override
    public final int get(Property target) {
        return ((Score) target).rank;
    }
}
