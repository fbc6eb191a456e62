/*
 * Connects the avatar key in Renren's descriptor to Renren.avatar. set stores the string and get
 * returns it, casting the target to Renren each time.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class RenrenAvatarProperty extends StringAccessor {

    RenrenAvatarProperty(String key) {
        super(key);
    }

    @Override
    public final void set(Property target, String value) {
        ((Renren) target).avatar = value;
    }

    @Override
    public final String get(Property target) {
        return ((Renren) target).avatar;
    }

}
