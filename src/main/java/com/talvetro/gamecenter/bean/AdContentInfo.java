/*
 * Holds ad content: a list of Ad promotions and a web URL, both filled by key through the
 * descriptor that buildProperties returns, named AdContent and built on AdContentDescriptor.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gamecenter.resource.Ad;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.gc.property.PropertyAccessor;

import java.util.HashMap;
import java.util.List;

public class AdContentInfo extends Property {

	public static final String CONTENT_NAME = "AdContent";

	public static final String AD_PROMOTION_KEY = "ad_promotion";

	public static final String AD_WEB_KEY = "ad_web";
    
    public List<Ad> promotions;
	
	public String webUrl;

	private static final long serialVersionUID = -3671645415697486786L;
	
	@Override
	public String getRegisterName() {
		return CONTENT_NAME;
	}

	public static final PropertyDescriptor buildProperties(){
		PropertyDescriptor dptor = new AdContentDescriptor(AdContentInfo.class,CONTENT_NAME);
        HashMap<String, PropertyAccessor> props = dptor.properties;
        props.put(AD_WEB_KEY, new AdWebProperty(AD_WEB_KEY));
        // The promotion accessor is given the name Ad while its map key is ad_promotion, so here
        // the key and the accessor's own name differ.
        props.put(AD_PROMOTION_KEY, new AdPromotionProperty("Ad"));
        return dptor;
	}

}
