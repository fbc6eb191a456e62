/*
 * Describes a Sina weibo user with three string fields and tells the property framework how to
 * fill it. buildProperties creates a SinaPlayerDescriptor and adds one string accessor per field.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

/**
 * A Sina weibo user: id, nickname and avatar address.
 */
public class SinaPlayer extends Property {
    private static final long serialVersionUID = 1116354347342058098L;

    public static final String TYPE_NAME = "SinaPlayer";

    public String id;
    public String nickname;
    public String avatar;

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new SinaPlayerDescriptor(SinaPlayer.class, TYPE_NAME);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        // Here every key matches its field name, unlike player_id in LiteScore. Changing a key
        // string here does not rename the field, and renaming the field does not change the key.
        properties.put("id", new SinaPlayerIdProperty("id"));
        properties.put("nickname", new SinaPlayerNicknameProperty("nickname"));
        properties.put("avatar", new SinaPlayerAvatarProperty("avatar"));
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        // Returns TYPE_NAME, the same name passed to the descriptor in buildProperties.
        return TYPE_NAME;
    }
}
