/*
 * String accessor for WhiteListInfo.adKey, used under the ad_key key; the target Property must be
 * a WhiteListInfo or the cast fails.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class AdKeyProperty extends StringAccessor {

	AdKeyProperty(String name) {
		super(name);
	}

	public final void set(Property obj, String val) {
		((WhiteListInfo) obj).adKey = val;
	}

	public final String get(Property obj) {
		return ((WhiteListInfo) obj).adKey;
	}

}
