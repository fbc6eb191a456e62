/*
 * Connects allow_achivement_send_weibo_sina in Security's descriptor to Security.allowSinaShare.
 * Both methods cast the target to Security.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

final class SecuritySinaShareProperty extends BooleanAccessor {

    SecuritySinaShareProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, boolean value) {
        ((Security) target).allowSinaShare = value;

    }

    @Override
    public final boolean get(Property target) {

        return ((Security) target).allowSinaShare;
    }

}
