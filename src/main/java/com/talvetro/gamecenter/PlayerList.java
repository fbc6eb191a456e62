/*
 * Wraps a list of Player resources as a registered property type with a single accessor stored
 * under the key list. buildProperties creates a PlayerListDescriptor and adds that one list
 * accessor.
 */
package com.talvetro.gamecenter;

import com.talvetro.gamecenter.resource.Player;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;
import java.util.List;

/**
 * A list of players (friends, followers or bilateral friends).
 */
public class PlayerList extends Property {
    private static final long serialVersionUID = 3972255424278963757L;

    public static final String TYPE_NAME = "PlayerList";

    public List<Player> list;

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new PlayerListDescriptor(PlayerList.class, TYPE_NAME);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        // The accessor is built with the element type name Player rather than the key, while the
        // map key stays list. Scalar accessors are built with their key instead.
        properties.put("list", new PlayerListListProperty("Player"));
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }
}
