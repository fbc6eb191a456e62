/*
 * Pairs a class and a registered name with a factory that returns a new Checkpoint on every call,
 * so the parser never reuses an instance.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class CheckpointPropertyClass extends PropertyDescriptor {

    CheckpointPropertyClass(Class type, String name) {
        super(type, name);
    }

    /**
     * A new, empty Checkpoint for the parser to fill.
     */
    @Override
    public final Property factory() {
        return new Checkpoint();
    }
}
