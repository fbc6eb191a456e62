/*
 * Float accessor for WhiteListInfo.showAdFreq under show_ad_freq; set stores the float exactly as
 * given, with no range check on the frequency.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.FloatAccessor;
import com.talvetro.gc.property.Property;

final class ShowAdFreqProperty extends FloatAccessor {

	ShowAdFreqProperty(String name) {
		super(name);
	}

	public final void set(Property obj, float val) {
		((WhiteListInfo) obj).showAdFreq = val;
	}

	public final float get(Property obj) {
		return ((WhiteListInfo) obj).showAdFreq;
	}

}
