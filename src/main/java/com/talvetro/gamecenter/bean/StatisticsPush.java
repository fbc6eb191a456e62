/*
 * Push-message statistics event holding a message id, count, event type, a type under key t and a
 * time, bound to wire keys by buildProperties. Its TYPE_ constants number six kinds in a different
 * order from StatisticsPromote, so one number means different kinds in the two classes: downloads
 * is 3 here but 2 there.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

import java.util.HashMap;

public class StatisticsPush extends Property{

    private static final long serialVersionUID = 8329397269172265744L;

    public String mid;
    
    public int count;
    
    public int event_type;
    
    public static final String MID="mid";
    
    public static final String COUNT ="count";
    
    public static final String EVENT_TYPE ="event_type";
    
    public static final String TIME ="time";
    
    public static final String TYPE ="t";
    
    public static final int TYPE_QUANTITY=1;
    public static final int TYPE_CLICKS=2;
    public static final int TYPE_DOWNLOADS=3;
    public static final int TYPE_CANCEL=4;
    public static final int TYPE_DOWNLOADED=5;
    public static final int TYPE_INSTALLED=6;
    
    public int type;

    public long time;


    /**
     * Literal must stay equal to CLASS_NAME, which the descriptor uses.
     */
    public String getRegisterName() {
        return "StatisticsPush";
    }

    public static final String CLASS_NAME = "StatisticsPush";

    public static final com.talvetro.gc.property.PropertyDescriptor buildProperties(){

        com.talvetro.gc.property.PropertyDescriptor cls = new StatisticsPushPropertyClass(StatisticsPush.class, CLASS_NAME);
        HashMap<String, com.talvetro.gc.property.PropertyAccessor> properties = cls.properties;
        
        properties.put(TYPE,new PushTypeProperty(TYPE));
        // MidProperty casts its owner to Apk, so it cannot serve this class and a separate
        // accessor is used.
        properties.put(MID, new MidProperty2(MID));
        
        properties.put(EVENT_TYPE, new PushEventTypeProperty(EVENT_TYPE));
        properties.put(COUNT, new PushCountProperty(COUNT));
        properties.put(TIME, new PushTimeProperty(TIME));
        
        return cls;
    }

    
}
