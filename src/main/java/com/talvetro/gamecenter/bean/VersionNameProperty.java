/*
 * String accessor for Apk.versionName under key version_name; the owner is cast to Apk, so other
 * owners throw ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class VersionNameProperty extends com.talvetro.gc.property.StringAccessor {

    VersionNameProperty(String name) {
        super(name);
    }

    @Override
    public final void set(Property o,String value){
        Apk a = (Apk)o;
        a.versionName = value;
    }
    @Override
    public final String get(Property o){
        Apk a = (Apk)o;
        return a.versionName;
    }
    
}
