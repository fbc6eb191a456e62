/*
 * Links the player key in Account's descriptor to Account.player. Both methods cast the target to
 * Account, and set also casts the value to Player before storing it.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

final class AccountPlayerProperty extends ObjectAccessor {

    AccountPlayerProperty(Class type) {
        super(type);
    }

    @Override
    public final void set(Property target, Property p) {
        ((Account) target).player = (Player) p;
    }

    @Override
    public final Property get(Property target) {
        return ((Account) target).player;
    }

}
