/*
 * Describes an action record as a Property whose fields are reached by key through accessor
 * objects rather than directly. buildProperties creates an ActionDescriptor named Action and maps
 * each of the five keys to its own accessor, which casts the target to ActionInfo and touches
 * exactly one field.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.gc.property.PropertyAccessor;

import java.util.HashMap;

/**
 * Action record filled through buildProperties; field names differ from keys, e.g. is_achieve sets
 * achieved.
 */
public class ActionInfo extends Property {
	
	/**
	 * Register name, shared with ActionDescriptor in buildProperties.
	 */
	public static final String ACTION_NAME = "Action";

	public static final String ID_KEY = "id";

	public static final String NAME_KEY = "name";

	public static final String TYPE_KEY = "type";
	
	public static final String IS_ACHIEVE_KEY =  "is_achieve";

	public static final String EXTRA_KEY =  "extra";
	
	public String id;
	
	public String name;
	
	public int type;
	
	public boolean achieved;
	
	public String extra;
	

    private static final long serialVersionUID = 1514714866507465438L;
    
    
	@Override
	public String getRegisterName() {
		return ACTION_NAME;
	}
	
	
	/**
	 * Each call builds a new descriptor with new accessors; because they go into the descriptor's
	 * properties map, putting a key twice would replace the earlier accessor.
	 */
	public static final PropertyDescriptor buildProperties(){
		PropertyDescriptor dptor = new ActionDescriptor(ActionInfo.class,ACTION_NAME);
        HashMap<String, PropertyAccessor> props = dptor.properties;
        props.put(ID_KEY, new ActionIdProperty(ID_KEY));
        props.put(NAME_KEY, new ActionNameProperty(NAME_KEY));
        props.put(TYPE_KEY, new ActionTypeProperty(TYPE_KEY));
        props.put(IS_ACHIEVE_KEY, new ActionAchievedProperty(IS_ACHIEVE_KEY));
        props.put(EXTRA_KEY, new ActionExtraProperty(EXTRA_KEY));
        return dptor;
	}
}
