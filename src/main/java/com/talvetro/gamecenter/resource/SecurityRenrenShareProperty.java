/*
 * Connects allow_achivement_send_weibo_renren in Security's descriptor to
 * Security.allowRenrenShare. Both methods cast the target to Security.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

final class SecurityRenrenShareProperty extends BooleanAccessor {

    SecurityRenrenShareProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, boolean value) {
        ((Security) target).allowRenrenShare = value;

    }

    @Override
    public final boolean get(Property target) {

        return ((Security) target).allowRenrenShare;
    }

}
