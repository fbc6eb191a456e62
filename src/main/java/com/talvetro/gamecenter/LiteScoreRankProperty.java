/*
 * Reads and writes the int rank of a LiteScore for the property framework, under the key fixed by
 * the constructor. The target is cast unchecked.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds LiteScore.rank; the target must be a LiteScore or the cast throws.
 */
final class LiteScoreRankProperty extends IntAccessor {

    LiteScoreRankProperty(String key) {
        super(key);
    }

    /**
     * The value is stored as is, with no range check, so zero or a negative rank is kept.
     */
    @Override
    public final void set(Property target, int value) {
        ((LiteScore) target).rank = value;
    }

    @Override
    public final int get(Property target) {
        return ((LiteScore) target).rank;
    }
}
