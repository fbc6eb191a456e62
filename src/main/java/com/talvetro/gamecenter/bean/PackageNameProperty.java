/*
 * String accessor for Apk.packageName under key package_name; the owner is cast to Apk, so other
 * owners throw ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class PackageNameProperty extends com.talvetro.gc.property.StringAccessor{

    PackageNameProperty(String name) {
        super(name);
    }

    @Override
    public final void set(Property o,String value){
        Apk a = (Apk)o;
        a.packageName = value;
    }
    @Override
    public final String get(Property o){
        Apk a = (Apk)o;
        return a.packageName;
    }

}
