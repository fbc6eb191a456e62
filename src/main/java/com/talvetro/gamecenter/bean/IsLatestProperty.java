/*
 * Boolean accessor for VersionInfo.latest, registered under is_latest by
 * VersionInfo.buildProperties; the cast requires the target Property to be a VersionInfo.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

final class IsLatestProperty extends BooleanAccessor {

    IsLatestProperty(String name) {
        super(name);
    }

    @Override
    public final void set(Property obj, boolean val){
        ((VersionInfo) obj).latest = val;
    }
    
    @Override
    public final boolean get(Property obj) {
        return ((VersionInfo) obj).latest;
    }
}
