/*
 * Wraps a list of SinaPlayer objects as a registered property type with a single accessor stored
 * under the key list. buildProperties creates a SinaPlayerListDescriptor and adds that one
 * accessor.
 */
package com.talvetro.gamecenter;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;
import java.util.List;

/**
 * A list of Sina weibo users (followers, followees or bilateral friends).
 */
public class SinaPlayerList extends Property {
    private static final long serialVersionUID = 968520724449787048L;

    public static final String TYPE_NAME = "SinaPlayerList";

    public List<SinaPlayer> list;

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new SinaPlayerListDescriptor(SinaPlayerList.class, TYPE_NAME);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        // The accessor is built with the element type name SinaPlayer, while the map key stays
        // list, the same pattern PlayerList uses for Player.
        properties.put("list", new SinaPlayerListListProperty("SinaPlayer"));
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }
}
