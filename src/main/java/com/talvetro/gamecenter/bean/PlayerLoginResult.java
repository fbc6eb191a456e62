/*
 * Holds the open id and session id from the reply in public fields. buildProperties maps the reply
 * names to the two accessors that write those fields, and the descriptor factory supplies the
 * empty object. getRegisterName and the descriptor share TYPE_NAME.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

/**
 * Reply of account/openid_sessionid (type 201): the open id and session id of the player.
 */
public class PlayerLoginResult extends Property {
    private static final long serialVersionUID = -1224792752495545308L;

    public static final String TYPE_NAME = "PlayerLoginResult";

    public String openId;
    public String sessionId;

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new PlayerLoginResultDescriptor(PlayerLoginResult.class, TYPE_NAME);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        // The reply keys "openid" and "sessionid" are lower case with no separator, unlike the
        // field names, and only these map keys link the two.
        properties.put("openid", new PlayerLoginResultOpenIdProperty("openid"));
        properties.put("sessionid", new PlayerLoginResultSessionIdProperty("sessionid"));
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }
}
