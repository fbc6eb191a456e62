/*
 * String accessor that stores the ad_web value into AdContentInfo.webUrl and reads it back; the
 * target must be an AdContentInfo.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class AdWebProperty extends StringAccessor{
	AdWebProperty(String name) {
		super(name);
	}

	public final void set(Property obj, String val) {
		((AdContentInfo) obj).webUrl = val;
	}

	public final String get(Property obj) {
		return ((AdContentInfo) obj).webUrl;
	}

	
}
