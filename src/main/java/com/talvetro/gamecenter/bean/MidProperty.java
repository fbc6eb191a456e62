/*
 * String accessor for Apk.mid under the literal key mid; the owner is cast to Apk, so other owners
 * throw.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class MidProperty extends com.talvetro.gc.property.StringAccessor {

    MidProperty(String name) {
        super(name);
    }
    @Override
    public final void set(Property o,String value){
        Apk a = (Apk)o;
        a.mid = value;
    }
    @Override
    public final String get(Property o){
        Apk a = (Apk)o;
        return a.mid;
    }

}
