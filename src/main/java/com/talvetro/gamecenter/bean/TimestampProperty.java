/*
 * Long accessor for Apks.timestamp; the owner is cast to Apks, and a timestamp that was never set
 * reads 0.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class TimestampProperty extends com.talvetro.gc.property.LongAccessor {

    TimestampProperty(String name) {
        super(name);
    }

    @Override
    public final void set(Property owner,long time) {
        Apks a = (Apks)owner;
        a.timestamp = time;
    }
    
    @Override
    public final long get(Property owner) {
        Apks a = (Apks)owner;
        return a.timestamp;
    }

}
