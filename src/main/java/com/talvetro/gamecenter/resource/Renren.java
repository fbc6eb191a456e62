/*
 * Renren holds an id, an expired flag, a name and an avatar string. buildProperties registers one
 * accessor per field, each under a key equal to the field name. Every accessor casts its target to
 * Renren, so this descriptor's map works only with Renren instances.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

public class Renren extends Property {
    private static final long serialVersionUID = 1914117882080057834L;

    /**
     * 该对象对应的类型名称
     */
    public static final String TYPE_NAME = "Renren";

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

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_AVATAR = "avatar";

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new RenrenDescriptor(Renren.class, TYPE_NAME);

        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        properties.put(KEY_ID, new RenrenIdProperty(KEY_ID));
        // expired is registered with a literal key rather than a constant, but like the others it
        // equals the field name.
        properties.put("expired", new RenrenExpiredProperty("expired"));
        properties.put(KEY_NAME, new RenrenNameProperty(KEY_NAME));
        properties.put(KEY_AVATAR, new RenrenAvatarProperty(KEY_AVATAR));

        return descriptor;
    }

	@Override
	public String getRegisterName() {
		return TYPE_NAME;
	}

}
