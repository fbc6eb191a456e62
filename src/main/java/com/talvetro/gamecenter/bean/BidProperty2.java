package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringProperty;

final class BidProperty2 extends StringProperty{
	BidProperty2(String name) {
		super(name);
	}

	/**
	 * Reads and writes AdGroupInfo.bid; obj must be an AdGroupInfo.
	 */
	public final void set(Property obj, String val) {
		((AdGroupInfo) obj).bid = val;
	}

	public final String get(Property obj) {
		return ((AdGroupInfo) obj).bid;
	}

	
}
