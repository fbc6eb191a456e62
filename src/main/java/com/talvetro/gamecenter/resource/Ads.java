/*
 * Ads wraps a list of Ad objects together with a current-ad string and a timestamp.
 * buildProperties maps current_ad and timestamp to accessors built from their own keys. It
 * registers list with an accessor built from Ad.TYPE_NAME, so the element type is named by Ad's
 * register name.
 */
package com.talvetro.gamecenter.resource;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;
import com.talvetro.gc.property.PropertyDescriptor;

import java.util.HashMap;
import java.util.List;

public class Ads extends Property {
    private static final long serialVersionUID = -3671645415697486786L;

    // 类型名称
    public static final String TYPE_NAME = "ads";
    
    // 成员变量
    public List<Ad> ads;
    public String currentAd;
    public long timestamp;
    
    // 成员key
    public static final String KEY_LIST = "list";
    public static final String KEY_CURRENT_AD = "current_ad";
    public static final String KEY_TIMESTAMP = "timestamp";
    
    private static PropertyDescriptor buildProperties() {
        PropertyDescriptor descriptor = new AdsDescriptor(Ads.class, TYPE_NAME);
        
        HashMap<String, PropertyAccessor> properties = descriptor.properties;
        properties.put(KEY_CURRENT_AD, new AdsCurrentAdProperty(KEY_CURRENT_AD));
        properties.put(KEY_TIMESTAMP, new AdsTimestampProperty(KEY_TIMESTAMP));
        // Only this entry passes a value other than its own map key to the accessor: Ad.TYPE_NAME,
        // the string Ad.getRegisterName returns.
        properties.put(KEY_LIST, new AdsListProperty(Ad.TYPE_NAME));
        
        return descriptor;
    }

    @Override
    public String getRegisterName() {
        return TYPE_NAME;
    }

}
