/*
 * Holds one weibo binding as a Property and builds the descriptor that maps the wire keys id,
 * expired, name and avatar to the Tencent accessor classes. Each buildProperties call makes a new
 * TencentDescriptor and fills its inherited properties map directly. getRegisterName answers with
 * the same TYPE_NAME the descriptor carries, so one name links the registered type and the parsed
 * objects.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

/**
 * Tencent weibo binding of the account, with the same fields as Renren.
 */
public class Tencent extends Property {
    private static final long serialVersionUID = 4419820775307946652L;

    /**
     * 该对象对应的类型名称
     */
    public static final String TYPE_NAME = "Tencent";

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
     * Wire keys; each is passed both to the map and to its accessor's constructor, which keeps the
     * two in step.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_EXPIRED = "expired";
    private static final String KEY_NAME = "name";
    private static final String KEY_AVATAR = "avatar";

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new TencentDescriptor(Tencent.class, TYPE_NAME);

        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        properties.put(KEY_ID, new TencentIdProperty(KEY_ID));
        properties.put(KEY_EXPIRED, new TencentExpiredProperty(KEY_EXPIRED));
        properties.put(KEY_NAME, new TencentNameProperty(KEY_NAME));
        properties.put(KEY_AVATAR, new TencentAvatarProperty(KEY_AVATAR));
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }

}
