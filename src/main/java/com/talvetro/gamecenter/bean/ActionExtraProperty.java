/*
 * String accessor that maps a property name onto ActionInfo.extra; both methods cast the given
 * Property, so any other type throws ClassCastException.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.StringAccessor;

final class ActionExtraProperty extends StringAccessor{
	ActionExtraProperty(String name) {
		super(name);
	}

	public final void set(Property obj, String val) {
		((ActionInfo) obj).extra = val;
	}

	public final String get(Property obj) {
		return ((ActionInfo) obj).extra;
	}

}
