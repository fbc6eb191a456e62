/*
 * Boolean accessor for VersionInfo.force, mapped to the is_force key by
 * VersionInfo.buildProperties; an object that was never filled reads as false, the boolean
 * default.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

final class IsForceProperty extends BooleanAccessor {

    IsForceProperty(String name) {
        super(name);
    }
    
    @Override
    public final void set(Property obj, boolean val){
        ((VersionInfo) obj).force = val;
    }

    @Override
    public final boolean get(Property obj) {
        return ((VersionInfo) obj).force;
    }
}
