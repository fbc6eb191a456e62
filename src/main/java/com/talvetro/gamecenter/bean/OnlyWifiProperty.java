/*
 * Boolean accessor for Apk.onlyWifi; an Apk whose flag was never set reads false, the primitive
 * default.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class OnlyWifiProperty extends com.talvetro.gc.property.BooleanAccessor {

    OnlyWifiProperty(String name) {
        super(name);
    }

    @Override
    public final void set(Property o,boolean onlyWifi){
        Apk a = (Apk)o;
        a.onlyWifi = onlyWifi;
    }

    @Override
    public final boolean get(Property o){
        Apk a = (Apk)o;
        return a.onlyWifi;
    }

}
