/*
 * Float accessor for Checkpoint.price; values pass through with no rounding or range check, and an
 * unset price reads 0.0f.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class PriceProperty extends com.talvetro.gc.property.FloatAccessor {

    PriceProperty(String name) {
        super(name);
    }

    @Override
    public final void set(Property o,float value){
        Checkpoint a =(Checkpoint)o;
        a.price = value;
    }
    @Override
    public final float get(Property o){
        Checkpoint a =(Checkpoint)o;
        return a.price;
    }

}
