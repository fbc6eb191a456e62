/*
 * String accessor for Checkpoint.groupId, the value CheckpointClickListener passes to findGroup to
 * look up the checkpoint's group.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class GroupIdProperty extends com.talvetro.gc.property.StringAccessor {

    GroupIdProperty(String name) {
        super(name);
    }

    @Override
    public final void set(Property o,String value){
        Checkpoint a =(Checkpoint)o;
        a.groupId = value;
    }
    @Override
    public final String get(Property o){
        Checkpoint a =(Checkpoint)o;
        return a.groupId;
    }

}
