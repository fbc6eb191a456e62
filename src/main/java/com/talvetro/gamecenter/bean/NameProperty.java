/*
 * String accessor for Checkpoint.name; get and set cast the owner to Checkpoint and touch no other
 * field.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class NameProperty extends com.talvetro.gc.property.StringAccessor{

    NameProperty(String name) {
        super(name);
    }

    @Override
    public final void set(Property o,String value){
        Checkpoint a =(Checkpoint)o;
        a.name = value;
    }
    @Override
    public final String get(Property o){
        Checkpoint a =(Checkpoint)o;
        return a.name;
    }

}
