/*
 * List accessor for Apks.apks; set casts the incoming list to List<Apk> without checking its
 * elements, so a wrong element type only fails when an element is read.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

import java.util.List;

final class ApkListProperty extends com.talvetro.gc.property.ListAccessor {

    ApkListProperty(String name) {
        super(name);
    }

    public final void set(Property owner, List<?> children){
        Apks a = (Apks)owner;
        a.apks = (List<Apk>)children;
    }


    @Override
    public final List<?> get(Property owner){
        Apks a = (Apks)owner;
        return a.apks;
    }
}
