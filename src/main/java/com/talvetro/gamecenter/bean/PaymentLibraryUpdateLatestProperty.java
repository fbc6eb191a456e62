/*
 * Boolean accessor for PaymentLibraryUpdate.isLatest, registered under the key "is_lastest"; both
 * methods cast their argument, so a non-PaymentLibraryUpdate Property throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class PaymentLibraryUpdateLatestProperty extends com.talvetro.gc.property.BooleanAccessor {

    PaymentLibraryUpdateLatestProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, boolean value) {
        ((PaymentLibraryUpdate)obj).isLatest = value;
    }

    public final boolean get(Property obj) {
        return ((PaymentLibraryUpdate)obj).isLatest;
    }
}
