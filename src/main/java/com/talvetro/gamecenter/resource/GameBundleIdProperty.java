/*
 * Connects bundle_id in Game's descriptor to Game.bundleId. Both methods cast the target to Game,
 * so another Property type throws ClassCastException.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class GameBundleIdProperty extends StringAccessor {

    GameBundleIdProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Game) target).bundleId = value;
    }

    @Override
    public final String get(Property target) {
        return ((Game) target).bundleId;
    }

}
