/*
 * String accessor for AdGroupInfo.bid, registered under the bid key by
 * AdGroupInfo.buildProperties; get returns null until the field is set.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class BidProperty2 extends StringAccessor{
	BidProperty2(String name) {
		super(name);
	}

	public final void set(Property obj, String val) {
		((AdGroupInfo) obj).bid = val;
	}

	public final String get(Property obj) {
		return ((AdGroupInfo) obj).bid;
	}

	
}
