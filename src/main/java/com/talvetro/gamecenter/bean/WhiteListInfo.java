/*
 * White-list settings record holding package names, an ad type, an ad display frequency and an ad
 * key, each reachable by key through its own accessor. buildProperties creates a
 * WhiteListDescriptor named WhiteList and registers one accessor per key, and each accessor casts
 * its target to WhiteListInfo.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.gc.property.PropertyAccessor;

import java.util.HashMap;
import java.util.List;

public class WhiteListInfo extends Property {

	/**
	 * Must equal the name given to WhiteListDescriptor in buildProperties.
	 */
	public static final String WHITELIST_NAME = "WhiteList";

	public static final String PACKAGE_LIST_KEY = "package_list";

	public static final String AD_TYPE_KEY ="ad_type";

	public static final String SHOW_AD_FREQ_KEY = "show_ad_freq";

	public static final String AD_KEY_KEY = "ad_key";

	public List<String> packageList;

	public int adType;

	public float showAdFreq;
	
	public String adKey;
    private static final long serialVersionUID = -6551659236788673211L;
	
	
	@Override
	public String getRegisterName() {
		return WHITELIST_NAME;
	}
	
	/**
	 * Unlike the other records' buildProperties, this one is private, so other classes cannot call
	 * it directly; each call returns a fresh descriptor holding four accessors.
	 */
	private static PropertyDescriptor buildProperties(){
		PropertyDescriptor dptor = new WhiteListDescriptor(WhiteListInfo.class,WHITELIST_NAME);
        HashMap<String, PropertyAccessor> props = dptor.properties;
        props.put(PACKAGE_LIST_KEY, new PackageListProperty(PACKAGE_LIST_KEY));
        props.put(AD_TYPE_KEY, new AdTypeProperty(AD_TYPE_KEY));
        props.put(SHOW_AD_FREQ_KEY, new ShowAdFreqProperty(SHOW_AD_FREQ_KEY));
        props.put(AD_KEY_KEY, new AdKeyProperty(AD_KEY_KEY));
        return dptor;
	}
	
	
}
