/*
 * Reads and writes the created Date of a Score for the property framework, under the key fixed by
 * the constructor. The target is cast unchecked.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.DateField;
import com.talvetro.gc.property.Property;

import java.util.Date;

/**
 * Binds Score.created; the target must be a Score or the cast throws.
 */
final class ScoreCreatedProperty extends DateField {

    ScoreCreatedProperty(String key) {
        super(key);
    }

    /**
     * Keeps a reference to the Date passed in, not a copy, so a later change to that Date object
     * shows through the Score.
     */
    @Override
    public final void set(Property target, Date value) {
        ((Score) target).created = value;
    }

    @Override
    public final Date get(Property target) {
        return ((Score) target).created;
    }
}
