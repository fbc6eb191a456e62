/*
 * Lets the property code read and write the int status of a RedeemResult through the untyped
 * Property it is handed.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

/**
 * Binds RedeemResult.status; the target must be a RedeemResult or the cast throws.
 */
final class RedeemResultStatusProperty extends IntAccessor {

    RedeemResultStatusProperty(String key) {
        super(key);
    }

    /**
     * The int is stored as given; nothing here checks which status values are valid.
     */
    @Override
    public final void set(Property target, int value) {
        ((RedeemResult) target).status = value;
    }

    @Override
    public final int get(Property target) {
        return ((RedeemResult) target).status;
    }
}
