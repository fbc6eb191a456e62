/*
 * Descriptor whose factory creates an empty VersionInfo for the accessors from
 * VersionInfo.buildProperties to fill.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;

final class VersionDescriptor extends PropertyDescriptor {

    VersionDescriptor(Class v,String name) {
        super(v, name);
    }

    public final Property factory() {
        return new VersionInfo();
    }
}
