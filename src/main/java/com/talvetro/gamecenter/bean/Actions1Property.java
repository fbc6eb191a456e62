/*
 * Object accessor for Checkpoint.actions1; the owner is cast to Checkpoint and the value to
 * ActionInfo, so any other type throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class Actions1Property extends com.talvetro.gc.property.ObjectAccessor{

    Actions1Property(Class type) {
        super(type);
    }

    @Override
    public final void set(Property o, Property value) {
        Checkpoint a = (Checkpoint)o;
        a.actions1 = (ActionInfo)value;
    }

    @Override
    public final Property get(Property o) {
        Checkpoint a = (Checkpoint)o;
        return a.actions1;
    }

}
