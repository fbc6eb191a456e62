/*
 * Ad group record holding a bid string and a nested AdContentInfo. buildProperties maps bid to a
 * string accessor for that field and ads_content to a TypedRefProperty keyed by the AdContentInfo
 * class, so that entry refers to a nested record type rather than to a plain value.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyDescriptor;
import com.talvetro.gc.property.PropertyAccessor;

import java.util.HashMap;

public class AdGroupInfo extends Property {

	public static final String GROUP_NAME = "AdGroup";

	public static final String ADS_CONTENT_KEY = "ads_content";

	public static final String BID_KEY = "bid";

	public AdContentInfo adContent;

	public String bid;

    private static final long serialVersionUID = -3671645415697486786L;
	
	@Override
	public String getRegisterName() {
		return GROUP_NAME;
	}
	
	public static final PropertyDescriptor buildProperties(){
		 PropertyDescriptor dptor = new AdGroupDescriptor(AdGroupInfo.class,AdGroupInfo.GROUP_NAME);
		 HashMap<String, PropertyAccessor> props = dptor.properties;
		 props.put(BID_KEY, new BidProperty2(BID_KEY));
		 props.put(ADS_CONTENT_KEY, new TypedRefProperty(AdContentInfo.class));
		 return dptor;
	}


}
