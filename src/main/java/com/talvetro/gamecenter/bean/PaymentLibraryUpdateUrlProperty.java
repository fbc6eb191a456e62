/*
 * String accessor for PaymentLibraryUpdate.url, registered under "url"; set stores the given
 * reference as is, null included, and get returns it unchanged.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

final class PaymentLibraryUpdateUrlProperty extends com.talvetro.gc.property.StringAccessor {

    PaymentLibraryUpdateUrlProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, String value) {
        ((PaymentLibraryUpdate)obj).url = value;
    }

    public final String get(Property obj) {
        return ((PaymentLibraryUpdate)obj).url;
    }
}
