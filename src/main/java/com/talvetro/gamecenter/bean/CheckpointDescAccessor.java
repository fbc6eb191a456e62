/*
 * Reads and writes the desc string of a Checkpoint, under the key name passed to the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class CheckpointDescAccessor extends StringAccessor
{
    CheckpointDescAccessor(final String s) {
        super(s);
    }
    
    /**
     * Any Property other than a Checkpoint throws ClassCastException in set and get.
     */
    @Override
    public final void set(final Property o, final String desc) {
        ((Checkpoint)o).desc = desc;
    }
    
    @Override
    public final String get(final Property o) {
        return ((Checkpoint)o).desc;
    }
}
