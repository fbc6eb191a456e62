/*
 * Int accessor for WhiteListInfo.adType under the ad_type key; reading a record whose field was
 * never set yields 0.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.IntAccessor;
import com.talvetro.gc.property.Property;

final class AdTypeProperty extends IntAccessor {

	AdTypeProperty(String name) {
		super(name);
	}

	public final void set(Property obj, int val) {
		((WhiteListInfo) obj).adType = val;
	}

	public final int get(Property obj) {
		return ((WhiteListInfo) obj).adType;
	}

}
