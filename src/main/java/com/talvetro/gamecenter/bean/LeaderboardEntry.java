/*
 * Describes one leaderboard of the game by its identifier and display name, and tells the property
 * framework how to fill it. buildProperties creates a LeaderboardEntryDescriptor and adds two
 * string accessors whose keys match the field names.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;

/**
 * One leaderboard of the game (reply type 10 of GET leaderboards): its identifier and display name.
 */
public class LeaderboardEntry extends Property {
    private static final long serialVersionUID = 1181929605775700814L;

    /**
     * The registered name is Leaderboard, not the class name. Both the descriptor in
     * buildProperties and getRegisterName use this value, so they stay in step.
     */
    public static final String TYPE_NAME = "Leaderboard";

    public String identifier;
    public String name;

    public static final PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new LeaderboardEntryDescriptor(LeaderboardEntry.class, TYPE_NAME);
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        properties.put("identifier", new LeaderboardEntryIdentifierProperty("identifier"));
        properties.put("name", new LeaderboardEntryNameProperty("name"));
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }
}
