/*
 * List accessor that stores and returns AdContentInfo.promotions on a Property cast to
 * AdContentInfo.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gamecenter.resource.Ad;
import com.talvetro.gc.property.ListAccessor;
import com.talvetro.gc.property.Property;

import java.util.List;

final class AdPromotionProperty extends ListAccessor {

	AdPromotionProperty(String name) {
		super(name);
	}

	/**
	 * The cast to List<Ad> is unchecked, so elements are not verified here; a wrong element type
	 * shows up only when an element is read as Ad.
	 */
	@Override
	public final void set(Property obj, List<?> val) {
		((AdContentInfo) obj).promotions = (List<Ad>) val;
	}


	@Override
	public final List<Ad> get(Property obj) {
		return ((AdContentInfo) obj).promotions;
	}

}
