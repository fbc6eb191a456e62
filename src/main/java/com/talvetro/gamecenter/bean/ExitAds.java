/*
 * Holds an id and a list of Ad objects. Its descriptor maps "_id" to a string accessor and "ads"
 * to a list accessor, so the framework can fill an ExitAds by key.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gamecenter.resource.Ad;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.gc.property.PropertyAccessor;

import java.util.HashMap;
import java.util.List;

public class ExitAds extends Property
{
    public static final String ADS_KEY = "ads";
    /**
     * The key begins with an underscore, while the field it maps to is plain id.
     */
    public static final String ID_KEY = "_id";
    public static final String REGISTER_NAME = "ExitAds";
    private static final long serialVersionUID = -2917571165527713387L;
    public List<Ad> ads;
    public String id;
    
    /**
     * Each call builds a new descriptor. The list accessor is given "Ad" and not its map key
     * "ads".
     */
    public static final PropertyDescriptor buildProperties() {
        final PropertyDescriptor definition = new ExitAdsDescriptor(ExitAds.class, "ExitAds");
        final HashMap<String, PropertyAccessor> properties = definition.properties;
        properties.put("_id", new ExitAdsIdAccessor("_id"));
        properties.put("ads", new ExitAdsAdsAccessor("Ad"));
        return definition;
    }
    
    @Override
    public String getRegisterName() {
        return "ExitAds";
    }
}
