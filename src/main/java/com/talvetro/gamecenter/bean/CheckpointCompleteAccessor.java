/*
 * Reads and writes the complete flag of a Checkpoint for the property framework, under the key
 * name given to the constructor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

final class CheckpointCompleteAccessor extends BooleanAccessor
{
    CheckpointCompleteAccessor(final String s) {
        super(s);
    }
    
    /**
     * The cast means any Property that is not a Checkpoint throws ClassCastException here and in
     * get.
     */
    @Override
    public final void set(final Property property, final boolean complete) {
        ((Checkpoint)property).complete = complete;
    }
    
    @Override
    public final boolean get(final Property property) {
        return ((Checkpoint)property).complete;
    }
}
