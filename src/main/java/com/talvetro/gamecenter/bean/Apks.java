/*
 * Wrapper holding a list of Apk records and a long timestamp, bound by buildProperties to the keys
 * apks and timestamp.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

import java.util.HashMap;
import java.util.List;

public class Apks extends Property{

    private static final long serialVersionUID = 5726513150523426260L;

    public List<Apk> apks;
    
    public long timestamp;
    
    public static final String CLASS_NAME = "Apks";
    @Override
    public String getRegisterName() {
        return CLASS_NAME;
    }

    private static com.talvetro.gc.property.PropertyDescriptor buildProperties() {
        
        com.talvetro.gc.property.PropertyDescriptor cls = new ApksPropertyClass(Apks.class, CLASS_NAME);
        HashMap<String, com.talvetro.gc.property.PropertyAccessor> properties = cls.properties;
        
        // The list accessor is named with Apk.CLASS_NAME, the element type, while the map key is
        // apks.
        properties.put("apks",new ApkListProperty(Apk.CLASS_NAME));
        
        properties.put("timestamp",new TimestampProperty("timestamp"));
        
        return cls;
    }

}
