/*
 * Holds the reply of the login and grant requests as plain public string fields. buildProperties
 * maps each reply field name to an accessor that writes one of those fields. The parser uses that
 * map together with the LoginResultDescriptor factory to fill a fresh object. getRegisterName and
 * the descriptor both use TYPE_NAME, so the two stay tied to one name.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

/**
 * Reply of the social login and grant requests (type 202): the token pair, or the user id and
 * access token, and the web address of the login page ("url").
 */
public class LoginResult extends Property {
    private static final long serialVersionUID = -1665717010906026525L;

    public static final String TYPE_NAME = "LoginResult";

    public String authUrl;
    public String tokenKey;
    public String tokenSecret;
    public String userId;
    public String accessToken;

    /**
     * Each accessor gets the same text as its map key, so a renamed key must be changed in both
     * places. A second put with an equal key would silently replace the first accessor.
     */
    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new LoginResultDescriptor(LoginResult.class, TYPE_NAME);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        // The wire name "url" differs from the field name authUrl, so only this map entry links
        // them.
        properties.put("url", new LoginResultAuthUrlProperty("url"));
        properties.put("token_key", new LoginResultTokenKeyProperty("token_key"));
        properties.put("token_secret", new LoginResultTokenSecretProperty("token_secret"));
        properties.put("user_id", new LoginResultUserIdProperty("user_id"));
        properties.put("access_token", new LoginResultAccessTokenProperty("access_token"));
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }
}
