/*
 * Links the game key in Account's descriptor to Account.game. get returns the field; set casts the
 * target to Account and the value to Game, then stores it.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.ObjectAccessor;
import com.talvetro.gc.property.Property;

final class AccountGameProperty extends ObjectAccessor {

    AccountGameProperty(Class type) {
        super(type);
    }

    @Override
    public final void set(Property target, Property p) {
        ((Account) target).game = (Game) p;
    }

    @Override
    public final Property get(Property target) {
        return ((Account) target).game;
    }

}
