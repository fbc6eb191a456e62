/*
 * Long accessor for Apk.expired; the owner is cast to Apk, and a value that was never set reads 0.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class ExpiredProperty extends com.talvetro.gc.property.LongAccessor {

    ExpiredProperty(String name) {
        super(name);
    }

    @Override
    public final void set(Property o, long value){
        Apk a = (Apk)o;
        a.expired = value;
    }
    @Override
    public final long get(Property o){
        Apk a = (Apk)o;
        return a.expired;
    }

}
