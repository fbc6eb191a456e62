/*
 * String accessor for VersionInfo.nextVersion, registered under the next_version key; it stores
 * whatever string it receives, including null, without checking it.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class NextVersionProperty extends StringAccessor {

    NextVersionProperty(String name) {
        super(name);
    }

    public final void set(Property obj, String val) {
        ((VersionInfo) obj).nextVersion = val;
    }

    public final String get(Property obj) {
        return ((VersionInfo) obj).nextVersion;
    }

}
