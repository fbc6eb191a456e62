/*
 * String accessor for Checkpoint.desc; both methods cast the owner to Checkpoint, so any other
 * owner type throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class DescProperty extends com.talvetro.gc.property.StringAccessor{

    DescProperty(String name) {
        super(name);
    }

    @Override
    public final void set(Property o,String value){
        Checkpoint a =(Checkpoint)o;
        a.desc = value;
    }
    @Override
    public final String get(Property o){
        Checkpoint a =(Checkpoint)o;
        return a.desc;
    }

}
