/*
 * String accessor for PaymentResult.serverId, registered under "server_id"; both methods cast
 * their argument, so a non-PaymentResult Property throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class PaymentResultServerIdProperty extends StringAccessor {

    PaymentResultServerIdProperty(String pname) {
        super(pname);
    }

    public final void set(Property obj, String value) {
        ((PaymentResult)obj).serverId = value;
    }

    public final String get(Property obj) {
        return ((PaymentResult)obj).serverId;
    }
}
