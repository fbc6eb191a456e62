/*
 * String accessor for Apk.versionCode; the code stays text, with no numeric parsing or check, and
 * the owner is cast to Apk.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class VersionCodeProperty extends com.talvetro.gc.property.StringAccessor {

    VersionCodeProperty(String name) {
        super(name);
    }
   
    @Override
    public final void set(Property o,String value){
        Apk a = (Apk)o;
        a.versionCode = value;
    }
    @Override
    public final String get(Property o){
        Apk a = (Apk)o;
        return a.versionCode;
    }
    
}
