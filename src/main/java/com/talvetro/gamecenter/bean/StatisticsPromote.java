/*
 * Promotion statistics event holding five string ids, a package name, a count, an event type, a
 * type and a time. buildProperties registers ten keys for them, and toString flattens part of the
 * record into one pipe-separated line. getRegisterName returns a literal equal to CLASS_NAME, so
 * the two must change together.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

import java.util.HashMap;

/**
 * Promotion event record. buildProperties maps each wire key to the accessor for its field.
 */
public class StatisticsPromote extends Property{

    private static final long serialVersionUID = 592888662805904353L;

    public String aid;

    public String bid;

    public String cid;

    public String gid;

    public String pid;
    
    public String packagename;
    
    public int count;
    
    public int event_type;
    
    public static final String AID ="aid";
    
    public static final String BID ="bid";
    
    public static final String CID ="cid";
    
    public static final String GID ="gid";
    
    public static final String PID ="pid";
    
    public static final String PACKAGENAME ="packagename";
    
    public static final String COUNT ="count";
    
    public static final String EVENT_TYPE ="event_type";
    
    public static final String TIME ="time";
    
    /**
     * The type field travels under the single-letter key t, not under its field name.
     */
    public static final String TYPE ="t";
    
    /**
     * Event kinds numbered 1 to 7; zero, the default of an unset int field, matches none of them.
     */
    public static final int TYPE_IMPRESSIONS=1;
    public static final int TYPE_DOWNLOADS=2;
    public static final int TYPE_CANCEL=3;
    public static final int TYPE_DOWNLOADED=4;
    public static final int TYPE_INSTALLED=5;
    public static final int TYPE_CLICK =6;
    public static final int TYPE_CLOSE =7;
    
    public int type;

    public long time;


    public String getRegisterName() {
        return "StatisticsPromote";
    }

    public static final String CLASS_NAME = "StatisticsPromote";

    /**
     * Builds a new descriptor on each call; every key constant above except the TYPE_ numbers gets
     * one accessor.
     */
    public static final com.talvetro.gc.property.PropertyDescriptor buildProperties(){

        com.talvetro.gc.property.PropertyDescriptor cls = new StatisticsPromotePropertyClass(StatisticsPromote.class, CLASS_NAME);
        HashMap<String, com.talvetro.gc.property.PropertyAccessor> properties = cls.properties;

        properties.put(TYPE,new TypeProperty(TYPE));
        properties.put(AID, new AidProperty(AID));
        properties.put(BID, new BidProperty(BID));
        properties.put(CID, new CidProperty(CID));
        properties.put(GID, new GidProperty(GID));
        properties.put(PID, new PidProperty(PID));
        
        properties.put(EVENT_TYPE, new EventTypeProperty(EVENT_TYPE));
        properties.put(COUNT, new CountProperty(COUNT));
        properties.put(TIME, new TimeProperty(TIME));
        
        properties.put(PACKAGENAME, new PackagenameProperty(PACKAGENAME));
        return cls;
    }

	/**
	 * Joins aid, bid, cid, gid, pid, event_type and time with | in that order, leaving out
	 * packagename, count and type. StringBuffer writes a null id as the text null: aid a1, bid
	 * null, cid c, gid g, pid p, event_type 2 and time 100 give a1|null|c|g|p|2|100.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(aid).append("|")
		.append(bid).append("|")
		.append(cid).append("|")
		.append(gid).append("|")
		.append(pid).append("|")
		.append(event_type).append("|")
		.append(time);
		return sb.toString();
	}
    

}
