/*
 * Reads and writes the actions2 field of a Checkpoint as a nested Property. Its constructor takes
 * a Class rather than a key name.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

final class ObjectPropertyAccessor extends ObjectAccessor
{
    ObjectPropertyAccessor(final Class clazz) {
        super(clazz);
    }
    
    /**
     * Both casts can throw ClassCastException: the target must be a Checkpoint and the value must
     * be an ActionInfo.
     */
    @Override
    public final void set(final Property o, final Property actions2) {
        ((Checkpoint)o).actions2 = (ActionInfo)actions2;
    }
    
    @Override
    public final Property get(final Property o) {
        return ((Checkpoint)o).actions2;
    }
}
