/*
 * String accessor for Checkpoint.id, the id the checkpoint listeners later pass to
 * setCheckpointState; the owner is cast to Checkpoint.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class IdProperty extends com.talvetro.gc.property.StringAccessor {

    IdProperty(String name) {
        super(name);
    }

    @Override
    public final void set(Property o,String value){
        Checkpoint a =(Checkpoint)o;
        a.id = value;
    }
    @Override
    public final String get(Property o){
        Checkpoint a =(Checkpoint)o;
        return a.id;
    }

}
