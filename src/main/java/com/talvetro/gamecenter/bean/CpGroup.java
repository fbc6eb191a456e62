/*
 * Holds one CP group: its id, name, description, price and cp id. buildProperties creates a
 * descriptor that maps each of the five keys to an accessor for one field, so the framework can
 * read and write a CpGroup by key.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.gc.property.PropertyAccessor;

import java.util.HashMap;

/**
 * The *_KEY constants are repeated as literals in buildProperties, so renaming a constant does not
 * rename the registered key.
 */
public class CpGroup extends Property
{
    public static final String REGISTER_NAME = "CpGroup";
    public static final String GROUP_ID_KEY = "group_id";
    public static final String GROUP_NAME_KEY = "group_name";
    public static final String GROUP_DESC_KEY = "group_desc";
    public static final String GROUP_PRICE_KEY = "group_price";
    public static final String CP_ID_KEY = "cp_id";
    private static final long serialVersionUID = 8444133304348410183L;
    public String cpId;
    public String groupDesc;
    public String groupId;
    public String groupName;
    /**
     * Unlike the other four fields this is a float, handled by a FloatAccessor, and it stays 0.0
     * until it is set.
     */
    public float groupPrice;
    
    /**
     * Each call builds a new descriptor. Keys go into a HashMap, so putting an existing key again
     * replaces its accessor, and the map keeps no insertion order.
     */
    public static final PropertyDescriptor buildProperties() {
        final PropertyDescriptor definition = new CpGroupDescriptor(CpGroup.class, "CpGroup");
        final HashMap<String, PropertyAccessor> properties = definition.properties;
        properties.put("group_id", new CpGroupIdAccessor("group_id"));
        properties.put("group_name", new CpGroupNameAccessor("group_name"));
        properties.put("group_desc", new CpGroupDescAccessor("group_desc"));
        properties.put("group_price", new CpGroupPriceAccessor("group_price"));
        properties.put("cp_id", new CpGroupCpIdAccessor("cp_id"));
        return definition;
    }
    
    @Override
    public String getRegisterName() {
        // Same literal as REGISTER_NAME and the name given to the descriptor, so change all three
        // together.
        return "CpGroup";
    }
}
