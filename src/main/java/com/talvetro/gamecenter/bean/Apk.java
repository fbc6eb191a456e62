/*
 * Downloadable package record holding a URL, package name, version code and name, a Wi-Fi-only
 * flag and an expiry. buildProperties binds each field to a wire key through one of the accessors
 * in this package, each of which casts its owner to Apk and touches only its own field.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;

import java.util.HashMap;

public class Apk extends Property{

    private static final long serialVersionUID = 5089905512961915742L;

    public String mid;
    public String url;
    public String packageName;
    /**
     * Held as text and carried by a StringAccessor, so the version code is never parsed or
     * compared as a number here.
     */
    public String versionCode;
    public String versionName;
    public boolean onlyWifi;
    public long   expired;
    
    public static final String CLASS_NAME = "Apk";
    
    public static final String URL = "url";
    
    public static final String PACKAGE_NAME = "package_name";
    
    public static final String VERSION_NAME = "version_name";
    
    public static final String VERSION_CODE = "version_code";
    
    public static final String ONLY_WIFI ="only_wifi";
    
    public static final String EXPIRED ="expired";
    
    @Override
    public String getRegisterName() {
        return CLASS_NAME;
    }

    /**
     * Builds a new descriptor on each call, registering seven keys in its properties map.
     */
    private static com.talvetro.gc.property.PropertyDescriptor buildProperties() {
        com.talvetro.gc.property.PropertyDescriptor cls = new ApkPropertyClass(Apk.class, CLASS_NAME);
        HashMap<String, com.talvetro.gc.property.PropertyAccessor> properties = cls.properties;
        
        properties.put(URL,new UrlProperty(URL));
        
        properties.put(PACKAGE_NAME,new PackageNameProperty(PACKAGE_NAME));
        properties.put(VERSION_CODE, new VersionCodeProperty(VERSION_CODE));
        properties.put(VERSION_NAME,new VersionNameProperty(VERSION_NAME));
        properties.put(ONLY_WIFI,new OnlyWifiProperty(ONLY_WIFI));
        properties.put(EXPIRED,new ExpiredProperty(EXPIRED));
        
        // The mid key is written as a literal rather than a named constant like the other keys.
        properties.put("mid",new MidProperty("mid"));
        
        return cls;
    }

}
