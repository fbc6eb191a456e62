/*
 * String accessor that writes and reads VersionInfo.url, the field VersionInfo.buildProperties
 * registers under the url key; the target must be a VersionInfo.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class UrlProperty2 extends StringAccessor {

    UrlProperty2(String name) {
        super(name);
    }

    public final void set(Property obj, String val) {
        ((VersionInfo) obj).url = val;
    }

    public final String get(Property obj) {
        return ((VersionInfo) obj).url;
    }

}
