/*
 * String accessor for Apk.url under key url; the owner is cast to Apk, so other owners throw.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class UrlProperty extends com.talvetro.gc.property.StringAccessor {

    UrlProperty(String name) {
        super(name);
    }

    @Override
    public final void set(Property o,String value){
        Apk a = (Apk)o;
        a.url = value;
    }
    @Override
    public final String get(Property o){
        Apk a = (Apk)o;
        return a.url;
    }

}
