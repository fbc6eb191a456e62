/*
 * Holds the token and token secret of a new account in public fields. buildProperties maps the
 * reply names "token" and "token_secret" to the accessors that write them. The descriptor factory
 * supplies the empty object the parser fills. getRegisterName and the descriptor share TYPE_NAME.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

/**
 * Reply of account/register (type 200): the token pair of the new account.
 */
public class QuickRegisterResult extends Property {
    private static final long serialVersionUID = -4540012092386888291L;

    public static final String TYPE_NAME = "QuickRegisterResult";

    public String token;
    public String tokenSecret;

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new QuickRegisterResultDescriptor(QuickRegisterResult.class, TYPE_NAME);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        // Each accessor gets the same text as its map key, so renaming a reply field means
        // changing both.
        properties.put("token", new QuickRegisterResultTokenProperty("token"));
        properties.put("token_secret", new QuickRegisterResultTokenSecretProperty("token_secret"));
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }
}
