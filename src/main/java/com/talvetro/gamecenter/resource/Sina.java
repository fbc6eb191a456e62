/*
 * Holds one weibo binding as a Property and builds the descriptor that maps the four wire keys id,
 * expired, name and avatar to their accessor classes. buildProperties makes a fresh SinaDescriptor
 * on every call and fills that descriptor's own properties map in place. getRegisterName returns
 * the same TYPE_NAME the descriptor is built with, so registering and parsing go by one name.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

/**
 * Sina weibo binding of the account, with the same fields as Renren.
 */
public class Sina extends Property {
    private static final long serialVersionUID = -5203180593722117390L;

    /**
     * 该对象对应的类型名称
     */
    public static final String TYPE_NAME = "Sina";

    /**
     * 该对象对应的ID
     */
    public String id;

    /**
     * 是否过期
     */
    public boolean expired;

    public String name;

    public String avatar;

    /**
     * Wire keys; each one is used both as the map key and as the key handed to its accessor, so
     * the two can never differ.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_EXPIRED = "expired";
    private static final String KEY_NAME = "name";
    private static final String KEY_AVATAR = "avatar";

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new SinaDescriptor(Sina.class, TYPE_NAME);

        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        properties.put(KEY_ID, new SinaIdProperty(KEY_ID));
        properties.put(KEY_EXPIRED, new SinaExpiredProperty(KEY_EXPIRED));
        properties.put(KEY_NAME, new SinaNameProperty(KEY_NAME));
        properties.put(KEY_AVATAR, new SinaAvatarProperty(KEY_AVATAR));
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }

}
