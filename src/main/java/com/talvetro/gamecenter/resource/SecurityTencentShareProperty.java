/*
 * Connects allow_achivement_send_weibo_tencent in Security's descriptor to
 * Security.allowTencentShare. Both methods cast the target to Security.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.BooleanAccessor;
import com.talvetro.gc.property.Property;

final class SecurityTencentShareProperty extends BooleanAccessor {

    SecurityTencentShareProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, boolean value) {
        ((Security) target).allowTencentShare = value;

    }

    @Override
    public final boolean get(Property target) {
        return ((Security) target).allowTencentShare;
    }

}
